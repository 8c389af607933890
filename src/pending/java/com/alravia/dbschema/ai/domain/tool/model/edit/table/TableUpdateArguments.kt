package com.alravia.dbschema.ai.domain.tool.model.edit.table

import kotlinx.serialization.Serializable

/**
 * Arguments for updating tables within one schema of a project, one item per table.
 */
@Serializable
internal data class TableUpdateArguments(
    val projectId: String,
    val schema: String,
    val tables: List<TableUpdateItem>
)

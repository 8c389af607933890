package com.alravia.dbschema.ai.domain.tool.model.edit.table

import kotlinx.serialization.Serializable

/**
 * Arguments for renaming tables within one schema of a project; each item in renames is a separate
 * table rename.
 */
@Serializable
internal data class TableRenameArguments(
    val projectId: String,
    val schema: String,
    val renames: List<TableRenameItem>
)

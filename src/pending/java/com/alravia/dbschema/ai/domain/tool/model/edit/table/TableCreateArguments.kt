package com.alravia.dbschema.ai.domain.tool.model.edit.table

import kotlinx.serialization.Serializable

/**
 * Arguments for creating several tables in one schema of one project; every entry in tables
 * targets the same schema.
 */
@Serializable
internal data class TableCreateArguments(
    val projectId: String,
    val schema: String,
    val tables: List<TableSpec>
)

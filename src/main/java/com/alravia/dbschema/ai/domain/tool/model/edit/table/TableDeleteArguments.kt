package com.alravia.dbschema.ai.domain.tool.model.edit.table

import kotlinx.serialization.Serializable

/**
 * Lists table names to delete from one schema; all names share the given schema and project.
 */
@Serializable
data class TableDeleteArguments(
    val projectId: String,
    val schema: String,
    val tables: List<String>
)

package com.alravia.dbschema.ai.domain.tool.model.edit.column

import kotlinx.serialization.Serializable

/**
 * Arguments for deleting the named columns from one table in a project schema.
 */
@Serializable
data class ColumnDeleteArguments(
    val projectId: String,
    val schema: String,
    val table: String,
    val columns: List<String>,
)

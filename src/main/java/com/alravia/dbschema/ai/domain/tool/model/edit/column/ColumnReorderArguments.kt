package com.alravia.dbschema.ai.domain.tool.model.edit.column

import kotlinx.serialization.Serializable

/**
 * Serializable input for reordering one table's columns; order lists column names as the desired
 * sequence.
 */
@Serializable
data class ColumnReorderArguments(
    val projectId: String,
    val schema: String,
    val table: String,
    /** The column names in the desired order. */
    val order: List<String>,
)

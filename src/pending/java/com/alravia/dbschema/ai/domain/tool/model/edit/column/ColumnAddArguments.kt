package com.alravia.dbschema.ai.domain.tool.model.edit.column

import kotlinx.serialization.Serializable

/**
 * Arguments for adding columns to one table in one project schema.
 */
@Serializable
data class ColumnAddArguments(
    val projectId: String,
    val schema: String,
    val table: String,
    val columns: List<ColumnSpec>,
)

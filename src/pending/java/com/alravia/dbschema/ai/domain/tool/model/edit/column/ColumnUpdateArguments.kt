package com.alravia.dbschema.ai.domain.tool.model.edit.column

import kotlinx.serialization.Serializable

/**
 * Batch of column updates within one schema; cascade defaults to false when omitted.
 */
@Serializable
data class ColumnUpdateArguments(
    val projectId: String,
    val schema: String,
    val columns: List<ColumnUpdateItem>,
    val cascade: Boolean = false,
)

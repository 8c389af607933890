package com.alravia.dbschema.ai.domain.tool.model.edit.rule

import kotlinx.serialization.Serializable

/**
 * Both fields are required, so deserializing input that lacks name or type fails.
 */
@Serializable
data class ColumnSummary(
    val name: String,
    val type: String
)

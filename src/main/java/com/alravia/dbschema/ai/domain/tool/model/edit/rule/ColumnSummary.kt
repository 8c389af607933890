/*
 * Serializable pair of a column's name and type, and decoding requires both.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.rule

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class ColumnSummary(
    val name: String,
    val type: String
)

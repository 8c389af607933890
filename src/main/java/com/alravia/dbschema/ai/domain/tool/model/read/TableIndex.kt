/*
 * Describes one index of a table in serialized tool results.
 */
package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * columns can hold several names, one per indexed column.
 */
@AiToolModel
@Serializable
data class TableIndex(
    val name    : String,
    val type    : String,
    val columns : List<String>,
)

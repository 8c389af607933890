/*
 * Pairs a referencing column's name with the name of the column it points to.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.rule

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
internal data class ReferencePair(
    val column: String,
    val references: String,
)

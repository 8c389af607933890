/*
 * Serializable pair of plain strings, a name and its value.
 */
package com.alravia.dbschema.ai.domain.tool.model.tag

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class CommentTagValue(
    val name: String,
    val value: String
)

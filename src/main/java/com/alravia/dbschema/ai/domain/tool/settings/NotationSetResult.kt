/*
 * Notation result in which notation is always present. strict is nullable and defaults to null
 * when no value is given.
 */
package com.alravia.dbschema.ai.domain.tool.settings

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class NotationSetResult(
    val notation: NotationKind,
    @AiToolDescription("Absent while never set")
    val strict: Boolean? = null,
)

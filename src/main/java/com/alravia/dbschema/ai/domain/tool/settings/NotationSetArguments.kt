/*
 * Arguments for setting a notation. notation has no default and is required. strict decodes to
 * null when left out. mongoDb falls back to false, so omitting it selects the non-MongoDB
 * notation.
 */
package com.alravia.dbschema.ai.domain.tool.settings

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class NotationSetArguments(
    val notation: NotationKind,
    @AiToolDescription("Whether relations are drawn strictly")
    val strict: Boolean? = null,
    @AiToolDescription("true sets the notation of MongoDB projects, which DbSchema keeps apart")
    val mongoDb: Boolean = false,
)

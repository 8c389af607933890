/*
 * Models, as a serializable tool result, a lookup that matched nothing, paired with existing names
 * the caller can pick from instead.
 */
package com.alravia.dbschema.ai.mcp.puppet.failure

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The code parameter defaults to NOT_FOUND; nearest may be an empty list.
 */
@AiToolModel
@Serializable
data class NotFound(
    val code: FailureCode = FailureCode.NOT_FOUND,
    @AiToolDescription("What was looked for, written the way the call wrote it")
    val what: String,
    @AiToolDescription("The things nearest to it that do exist, each written so that the caller can choose one")
    val nearest: List<String>,
)

/*
 * A serializable failure record for a value that matched no item of a control, keeping the value
 * as the call wrote it and every item's display string.
 */
package com.alravia.dbschema.ai.mcp.puppet.failure

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Code defaults to NOT_FOUND, so only value and items need to be given.
 */
@AiToolModel
@Serializable
data class ItemNotFound(
    val code: FailureCode = FailureCode.NOT_FOUND,
    @AiToolDescription("The value that was looked for, written the way the call wrote it")
    val value: String,
    @AiToolDescription("The display string of every item the control holds, for the caller to choose from")
    val items: List<String>,
)

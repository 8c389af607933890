/*
 * Carries the single time limit of an idle wait. A call that omits timeoutMs gets 10000
 * milliseconds.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.wait

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class WaitUntilIdleArguments(
    @AiToolDescription("Milliseconds before answering idle false, at least 1, capped at the tool's longest wait")
    val timeoutMs: Long = 10000
)

/*
 * Models, as a serializable tool result, a call whose time ran out, with the limit it was given
 * and, optionally, what it observed while waiting.
 */
package com.alravia.dbschema.ai.mcp.puppet.failure

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The code parameter defaults to TIMEOUT and seen defaults to null, so a report needs only tool
 * and timeoutMs.
 */
@AiToolModel
@Serializable
data class Timeout(
    val code: FailureCode = FailureCode.TIMEOUT,
    @AiToolDescription("The name of the tool the expired call was for")
    val tool: String,
    @AiToolDescription("How long the call was given, in milliseconds")
    val timeoutMs: Long,
    @AiToolDescription("What a tool that waits for a condition of its own saw instead of it: the windows on screen, what an unresolved address came closest to, or what a busy instance was still doing. Absent for the protocol layer's own expiry, which waits on no condition of its own")
    val seen: String? = null,
)

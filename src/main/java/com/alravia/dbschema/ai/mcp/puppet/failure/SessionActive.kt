/*
 * Models, as a serializable tool result, a failure that reports a recording session in progress,
 * with what video_stop_session needs to end it.
 */
package com.alravia.dbschema.ai.mcp.puppet.failure

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The code parameter defaults to SESSION_ACTIVE.
 */
@AiToolModel
@Serializable
data class SessionActive(
    val code: FailureCode = FailureCode.SESSION_ACTIVE,
    @AiToolDescription("The id of the session that records, which video_stop_session takes")
    val sessionId: String,
    @AiToolDescription("The file that session records into")
    val path: String,
)

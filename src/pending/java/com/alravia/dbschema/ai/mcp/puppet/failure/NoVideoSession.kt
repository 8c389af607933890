package com.alravia.dbschema.ai.mcp.puppet.failure

import kotlinx.serialization.Serializable

/**
 * Failure when no video session exists; startTool names the tool that starts one.
 */
@Serializable
data class NoVideoSession(
    val code: FailureCode = FailureCode.NO_VIDEO_SESSION,
    val startTool: String,
)

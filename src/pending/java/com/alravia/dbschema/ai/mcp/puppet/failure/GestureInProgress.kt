package com.alravia.dbschema.ai.mcp.puppet.failure

import kotlinx.serialization.Serializable

/**
 * Failure raised when a gesture is already running; tool names the tool involved.
 */
@Serializable
data class GestureInProgress(
    val code: FailureCode = FailureCode.GESTURE_IN_PROGRESS,
    val tool: String,
)

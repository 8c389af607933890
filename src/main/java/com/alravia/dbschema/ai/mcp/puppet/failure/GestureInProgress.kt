/*
 * A serializable failure record naming the tool whose gesture is still in flight.
 */
package com.alravia.dbschema.ai.mcp.puppet.failure

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only tool must be given, because code defaults to GESTURE_IN_PROGRESS.
 */
@AiToolModel
@Serializable
data class GestureInProgress(
    val code: FailureCode = FailureCode.GESTURE_IN_PROGRESS,
    @AiToolDescription("The tool whose gesture is in flight")
    val tool: String,
)

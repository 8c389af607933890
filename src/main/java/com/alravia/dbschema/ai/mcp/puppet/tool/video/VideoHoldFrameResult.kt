package com.alravia.dbschema.ai.mcp.puppet.tool.video

import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Serializable result of holding a video frame: the time in milliseconds for which the frame was held.
 */
@AiToolModel
@Serializable
data class VideoHoldFrameResult(
    @AiToolDescription("How long the hold lasted, in milliseconds of the recording's frames, the least of every clip's where several recorded; 0 where untilMs had been reached already")
    val heldMs: Long,
)

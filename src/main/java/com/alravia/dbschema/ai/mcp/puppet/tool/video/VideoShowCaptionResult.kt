package com.alravia.dbschema.ai.mcp.puppet.tool.video

import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Serializable result of showing a caption in a video: when the caption was shown and its fade time.
 */
@AiToolModel
@Serializable
data class VideoShowCaptionResult(
    @AiToolDescription("The clip time, in milliseconds, at which the caption had faded in")
    val shownAt: Long,
    @AiToolDescription("How long the caption's fade-in and its fade-out each take, in milliseconds of clip time")
    val fadeMs: Long,
)

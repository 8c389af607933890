package com.alravia.dbschema.ai.mcp.puppet.tool.video

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Hold the current frame, either for a duration or until a given time.
 */

@AiToolModel
@Serializable
data class VideoHoldFrameArguments(
  @AiToolDescription("How long to hold, in milliseconds of the recording's frames: clip time in a video session, each clip's own frames in a ui_start_recording clip; give this or untilMs")
  val durationMs: Long? = null,
  @AiToolDescription("In a video session only: the clip time to hold until, in milliseconds, as video_get_session's elapsedMs counts it; give this or durationMs. A clip time already reached answers at once")
  val untilMs: Long? = null
)

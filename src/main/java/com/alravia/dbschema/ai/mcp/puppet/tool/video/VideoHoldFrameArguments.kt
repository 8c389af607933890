package com.alravia.dbschema.ai.mcp.puppet.tool.video

import kotlinx.serialization.Serializable

/**
 * Hold the current frame, either for a duration or until a given time.
 */

@Serializable
data class VideoHoldFrameArguments(
  val durationMs: Long? = null,
  val untilMs: Long? = null
)

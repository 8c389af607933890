package com.alravia.dbschema.ai.mcp.puppet.tool.video

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint
import kotlinx.serialization.Serializable

/**
 * Stop-session reply. Reports path, durationMs, frames, repeatedFrames and the final cursor
 * ScreenPoint.
 */
@Serializable
data class VideoStopSessionResult(
    val path: String,
    val durationMs: Long,
    val frames: Int,
    val repeatedFrames: Int,
    val cursor: ScreenPoint
)

package com.alravia.dbschema.ai.mcp.puppet.tool.video

import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.Pace
import kotlinx.serialization.Serializable

/**
 * Only recording is required; elapsedMs, cursor, pace and clipped are nullable and default to null
 * when absent.
 */
@Serializable
data class VideoGetSessionResult(
    val recording: Boolean,
    val elapsedMs: Long? = null,
    val cursor: CursorInfo? = null,
    val pace: Pace? = null,
    val clipped: List<WindowInfo>? = null,
)

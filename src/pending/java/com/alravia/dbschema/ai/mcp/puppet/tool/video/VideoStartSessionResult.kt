package com.alravia.dbschema.ai.mcp.puppet.tool.video

import com.alravia.dbschema.ai.mcp.puppet.capture.recording.RecordingFormat
import kotlinx.serialization.Serializable

/**
 * Start-session reply. Width, height, fps and format are returned as reported values, alongside
 * the sessionId to pass later.
 */
@Serializable
data class VideoStartSessionResult(
    val sessionId: String,
    val width: Int,
    val height: Int,
    val fps: Int,
    val format: RecordingFormat
)

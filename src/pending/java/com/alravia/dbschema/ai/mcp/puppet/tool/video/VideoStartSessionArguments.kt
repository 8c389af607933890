package com.alravia.dbschema.ai.mcp.puppet.tool.video

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.PaceChange
import com.alravia.dbschema.ai.mcp.puppet.capture.recording.RecordingFormat
import com.alravia.dbschema.ai.mcp.puppet.video.session.SessionCanvas
import kotlinx.serialization.Serializable

/**
 * Start-session arguments. Only path is required; an absent fps decodes as 30, while other omitted
 * options stay null.
 */
@Serializable
data class VideoStartSessionArguments(
    val path: String,
    val canvas: SessionCanvas? = null,
    val fps: Int = 30,
    val format: RecordingFormat? = null,
    val cursor: CursorOptions? = null,
    val pace: PaceChange? = null
)

/*
 * Holds the decoded arguments for starting a recording session: the clip's path, screen region,
 * frame rate, format, cursor and gesture pace. Only path lacks a default, so a call without it
 * fails to decode, while any other left-out field takes the default shown.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.video

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.PaceChange
import com.alravia.dbschema.ai.mcp.puppet.capture.recording.RecordingFormat
import com.alravia.dbschema.ai.mcp.puppet.video.session.SessionCanvas
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The type itself does not bound fps to 1 to 60. When format is left out, a path ending in .webm
 * names the format.
 */
@AiToolModel
@Serializable
data class VideoStartSessionArguments(
    @AiToolDescription("Absolute path of the clip, ending in .mp4, .webm or .webp, in an existing directory; an existing file is overwritten")
    val path: String,
    @AiToolDescription("The rectangle of the screen to record; the whole primary screen when left out")
    val canvas: SessionCanvas? = null,
    @AiToolDescription("Frames per second, 1 to 60")
    val fps: Int = 30,
    @AiToolDescription("The clip's format; the path's extension names it when left out, and the two must agree when both are given")
    val format: RecordingFormat? = null,
    @AiToolDescription("The drawn cursor's size and start position; 32 px tall at the canvas center when left out")
    val cursor: CursorOptions? = null,
    @AiToolDescription("How fast gestures happen, any field of the pace that video_set_pace takes; a field left out takes its value in the default pace")
    val pace: PaceChange? = null
)

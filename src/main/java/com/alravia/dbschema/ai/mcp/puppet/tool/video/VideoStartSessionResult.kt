/*
 * Answers a session start with the id to stop it by and the frame size, rate and format fixed for
 * the clip.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.video

import com.alravia.dbschema.ai.mcp.puppet.capture.recording.RecordingFormat
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Width and height are in the screen's own pixels: an 800 by 600 canvas on a screen scaled 1.5
 * gives 1200 by 900.
 */
@AiToolModel
@Serializable
data class VideoStartSessionResult(
    @AiToolDescription("Id of the session, which video_stop_session takes")
    val sessionId: String,
    @AiToolDescription("Frame width in the screen's own pixels, fixed now: the canvas times the screen's scale, even")
    val width: Int,
    @AiToolDescription("Frame height in the screen's own pixels, as for width")
    val height: Int,
    @AiToolDescription("Frames per second the clip is recorded at")
    val fps: Int,
    @AiToolDescription("The format the clip is encoded as")
    val format: RecordingFormat
)

/*
 * Reports a finished recording: where the clip was written, how long it runs, how many frames it
 * holds and where the drawn cursor rests.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.video

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * repeatedFrames is counted within frames, and durationMs follows from frames and the session
 * rate: 90 frames at 30 fps, repeats included, last 3000 ms.
 */
@AiToolModel
@Serializable
data class VideoStopSessionResult(
    @AiToolDescription("The clip written")
    val path: String,
    @AiToolDescription("The clip's length in milliseconds: its frames at the session's rate, repeats included")
    val durationMs: Long,
    @AiToolDescription("Frames handed to the encoder, one for every slot at fps that the capture lasted, repeats included")
    val frames: Int,
    @AiToolDescription("How many of frames repeat the frame before them, written for a slot that no pulse came in time for; a clip with many stutters")
    val repeatedFrames: Int,
    @AiToolDescription("Where the drawn cursor rests at the end, in logical screen coordinates")
    val cursor: ScreenPoint
)

/*
 * Reports the state of a video recording session as one serializable model: whether it records,
 * the clip time, the drawn cursor, the gesture pace and which showing windows the canvas cuts off.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.video

import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.Pace
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only recording is required and the rest default to null, so an answer outside a session is just
 * recording false; inside one, an empty clipped list and a null one mean different things.
 * elapsedMs counts frames at the session rate, so at 30 frames per second, 90 frames, repeats
 * included, give 3000 ms.
 */
@AiToolModel
@Serializable
data class VideoGetSessionResult(
    @AiToolDescription("Whether a video session is recording; a session that video_stop_session is stopping records no more. While none records, the answer carries nothing else")
    val recording: Boolean,
    @AiToolDescription("The clip time so far in milliseconds: the frames so far at the session's rate, repeats included, which is where the next frame lands; absent outside a session")
    val elapsedMs: Long? = null,
    @AiToolDescription("Where the drawn cursor is, in logical screen coordinates, and what it is over; absent outside a session")
    val cursor: CursorInfo? = null,
    @AiToolDescription("The pace of the session's gestures, which video_set_pace changes; absent outside a session")
    val pace: Pace? = null,
    @AiToolDescription("The showing windows that reach outside the canvas, partly or wholly, so their frames cut them off; empty while every showing window lies inside it, absent outside a session")
    val clipped: List<WindowInfo>? = null,
)

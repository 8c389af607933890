/*
 * Describes the answer to starting a recording: the id that later stops it, the frame size fixed
 * at start, the screen the pixels came from and, for a rectangle subject, that rectangle.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.recording

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureOrigin
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import unnamed.ScreenBoundsSerializer
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * region is encoded through ScreenBoundsSerializer rather than a default serializer, and it
 * defaults to null so that an answer for a node or window subject can leave it out.
 */
@AiToolModel
@Serializable
public data class UiStartRecordingResult(
    @AiToolDescription("Id to pass to ui_stop_recording")
    val recordingId: String,
    @AiToolDescription("Frame width in pixels, fixed now: the subject's own width times its scale where it is rendered, and the rectangle read in the screen's own pixels where it is the screen; a later size change is scaled to it")
    val width: Int,
    @AiToolDescription("Frame height in pixels, as for width")
    val height: Int,
    @AiToolDescription("Which screen the pixels came from, and so what can be in them")
    val capturedFrom: CaptureOrigin,
    @AiToolDescription("The rectangle recorded, in logical screen coordinates; absent for a node or a window subject")
    @Serializable(ScreenBoundsSerializer::class)
    val region: ScreenBounds? = null
)

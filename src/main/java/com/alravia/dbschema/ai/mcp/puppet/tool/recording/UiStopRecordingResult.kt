/*
 * Describes the answer to stopping a recording: the written .webp path, how many frames went to
 * the encoder, and how long capture ran, plus the same capturedFrom and region fields the start
 * result carries.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.recording

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureOrigin
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import unnamed.ScreenBoundsSerializer
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * frames counts what the encoder received, not what the file stores, so it can be larger than the
 * file's frame count; as in the start result, region goes through ScreenBoundsSerializer and
 * defaults to null.
 */
@AiToolModel
@Serializable
public data class UiStopRecordingResult(@AiToolDescription("The .webp file written") val path: String, @AiToolDescription("Frames handed to the encoder, one for every slot at fps that the capture lasted, as the pulses clocked it; a slot that no pulse came in time for gets the next frame again. The file holds fewer, since a frame repeating the one before it is dropped and the frame kept carries the time of the frames dropped behind it") val frames: Int, @AiToolDescription("Capture duration in milliseconds") val durationMs: Long, @AiToolDescription("Which screen the pixels came from, and so what can be in them") val capturedFrom: CaptureOrigin, @AiToolDescription("The rectangle recorded, in logical screen coordinates; absent for a node or a window subject") @Serializable(ScreenBoundsSerializer::class) val region: ScreenBounds? = null)

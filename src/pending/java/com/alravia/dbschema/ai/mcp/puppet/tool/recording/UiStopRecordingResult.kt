package com.alravia.dbschema.ai.mcp.puppet.tool.recording

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureOrigin
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBoundsSerializer
import kotlinx.serialization.Serializable

/**
 * Reports the written path with frame count and elapsed milliseconds; region stays null when no
 * bounds apply.
 */
@Serializable
public data class UiStopRecordingResult(val path: String, val frames: Int, val durationMs: Long, val capturedFrom: CaptureOrigin, @Serializable(ScreenBoundsSerializer::class) val region: ScreenBounds? = null)

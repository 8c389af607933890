package com.alravia.dbschema.ai.mcp.puppet.tool.recording

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureOrigin
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBoundsSerializer
import kotlinx.serialization.Serializable

/**
 * The recordingId returned here is what UiStopRecordingArguments must echo back; region is null
 * unless a bounded area was captured.
 */
@Serializable
public data class UiStartRecordingResult(
    val recordingId: String,
    val width: Int,
    val height: Int,
    val capturedFrom: CaptureOrigin,
    @Serializable(ScreenBoundsSerializer::class)
    val region: ScreenBounds? = null
)

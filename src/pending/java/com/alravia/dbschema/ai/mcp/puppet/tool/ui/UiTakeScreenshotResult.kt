package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureOrigin
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import kotlinx.serialization.Serializable

/**
 * Result of `ui_take_screenshot`.
 *
 * Always carries the [path], [width]/[height], the applied [scale], the [captured]
 * model and the chosen [capturedFrom] origin; [region] is optional.
 */
@Serializable
data class UiTakeScreenshotResult(
    val path: String,
    val width: Int,
    val height: Int,
    val scale: Double,
    val captured: String,
    val capturedFrom: CaptureOrigin,
    val region: ScreenBounds? = null,
) {
}

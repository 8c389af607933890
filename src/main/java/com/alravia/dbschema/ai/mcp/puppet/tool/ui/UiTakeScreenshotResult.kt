package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureOrigin
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Result of `ui_take_screenshot`.
 *
 * Always carries the [path], [width]/[height], the applied [scale], the [captured]
 * model and the chosen [capturedFrom] origin; [region] is optional.
 */
@AiToolModel
@Serializable
data class UiTakeScreenshotResult(
    @AiToolDescription("Absolute path of the file written")
    val path: String,
    @AiToolDescription("Image width in pixels: the captured width times scale, rounded up")
    val width: Int,
    @AiToolDescription("Image height in pixels, as for width")
    val height: Int,
    @AiToolDescription("Scale the image was produced at, which for a screen is the screen's own rather than one asked for")
    val scale: Double,
    @AiToolDescription("The resolved address path, the window id, a description of a window without an id, or what a screen capture read")
    val captured: String,
    @AiToolDescription("Which screen the pixels came from, and so what can be in them")
    val capturedFrom: CaptureOrigin,
    @AiToolDescription("The rectangle captured, in logical screen coordinates; absent for a node or a window subject")
    val region: ScreenBounds? = null,
) {
}

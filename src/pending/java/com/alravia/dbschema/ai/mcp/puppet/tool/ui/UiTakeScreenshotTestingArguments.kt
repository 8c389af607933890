package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureSubject
import kotlinx.serialization.Serializable

/**
 * Simplified arguments for `ui_take_screenshot` exposed to AI Testing.
 *
 * Converted to the full MCP arguments via [toArguments].
 */
@Serializable
data class UiTakeScreenshotTestingArguments(
    val path: String,
    val subject: CaptureSubject? = null,
) {
    /**
     * Always sets composite to false, so this surface cannot request a composite capture; path and
     * subject pass through unchanged, and a null subject stays null.
     */
    fun toArguments(): UiTakeScreenshotArguments = UiTakeScreenshotArguments(
        path = path,
        subject = subject,
        composite = false,
    )
}

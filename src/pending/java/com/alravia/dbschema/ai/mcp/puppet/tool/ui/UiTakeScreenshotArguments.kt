package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureSubject
import kotlinx.serialization.Serializable

/**
 * Arguments for the MCP surface of `ui_take_screenshot`.
 */
@Serializable
data class UiTakeScreenshotArguments(
    val path: String,
    val subject: CaptureSubject? = null,
    val composite: Boolean = false,
) {
}

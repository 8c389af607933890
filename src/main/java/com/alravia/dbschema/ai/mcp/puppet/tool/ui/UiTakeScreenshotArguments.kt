package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureSubject
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Arguments for the MCP surface of `ui_take_screenshot`.
 */
@AiToolModel
@Serializable
data class UiTakeScreenshotArguments(
    @AiToolDescription("Absolute path of the .png file, on the instance's machine; its directory is created, an existing file is overwritten")
    val path: String,
    @AiToolDescription("What to capture; the focused window when left out, refused if none is")
    val subject: CaptureSubject? = null,
    @AiToolDescription("true writes the frame as the recording video session records it, its canvas with the drawn cursor and the effects over it, at the clip's own pixels; not with subject, and NO_VIDEO_SESSION while none records")
    val composite: Boolean = false,
) {
}

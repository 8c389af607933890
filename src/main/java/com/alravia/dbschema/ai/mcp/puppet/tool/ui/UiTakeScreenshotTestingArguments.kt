/*
 * Narrows the screenshot tool's arguments for AI Testing to a path and an optional subject, with
 * no composite option; toArguments turns them into the full arguments the tool consumes.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureSubject
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Simplified arguments for `ui_take_screenshot` exposed to AI Testing.
 *
 * Converted to the full MCP arguments via [toArguments].
 */
@AiToolModel
@Serializable
data class UiTakeScreenshotTestingArguments(
    @AiToolDescription("Absolute path of the .png file, on the instance's machine; its directory is created, an existing file is overwritten")
    val path: String,
    @AiToolDescription("What to capture; the focused window when left out, refused if none is")
    val subject: CaptureSubject? = null,
) {
    /**
     * Composite is always false, so a testing call never asks for the recorded video frame.
     */
    fun toArguments(): UiTakeScreenshotArguments = UiTakeScreenshotArguments(
        path = path,
        subject = subject,
        composite = false,
    )
}

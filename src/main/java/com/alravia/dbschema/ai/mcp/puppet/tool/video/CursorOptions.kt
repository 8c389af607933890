/*
 * Sets how large the drawn cursor of a video session is and where it starts, as a serializable
 * model of tool options.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.video

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Both fields default to null, so an empty options object falls back to a 32-pixel cursor at the
 * canvas center.
 */
@AiToolModel
@Serializable
data class CursorOptions(
    @AiToolDescription("Height of the drawn cursor in logical pixels, above 0; 32 when left out")
    val size: Double? = null,
    @AiToolDescription("Where the drawn cursor starts, in logical screen coordinates; the canvas center when left out")
    val startAt: ScreenPoint? = null,
)

package com.alravia.dbschema.ai.mcp.puppet.screen.geometry

import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * A point on screen in logical pixels; both values are required on decode.
 */
@AiToolModel
@Serializable
data class ScreenPoint(
    @AiToolDescription("Distance in pixels from the left edge of the primary screen")
    val x: Double,
    @AiToolDescription("Distance in pixels from the top edge of the primary screen")
    val y: Double,
)

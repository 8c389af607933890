package com.alravia.dbschema.ai.mcp.puppet.tool.video

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so an empty object decodes to all-null options.
 */
@Serializable
data class CursorOptions(
    val size: Double? = null,
    val startAt: ScreenPoint? = null,
)

package com.alravia.dbschema.ai.mcp.puppet.tool.video

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import kotlinx.serialization.Serializable

/**
 * Screen bounds of the highlighted target, as resolved when the highlight was applied.
 */
@Serializable
data class VideoHighlightTargetResult(val bounds: ScreenBounds)

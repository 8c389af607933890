package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import kotlinx.serialization.Serializable

/**
 * Serialized result of scrolling to an element; reason and clipped default to null, so callers
 * must treat their absence as "not given" rather than empty.
 */
@Serializable
data class UiScrollIntoViewResult(
    val visible: Boolean,
    val reason: String? = null,
    val bounds: ScreenBounds,
    val path: String,
    val scrolledThrough: List<String>,
    val clipped: List<ClippingAncestor>? = null
)

/*
 * Carries the answer of a scroll-into-view tool call as a serializable value: whether a click at
 * the element's center lands on it after scrolling, its new screen bounds, the id path its address
 * resolved to and the containers scrolled on the way. Only reason and clipped default to null, so
 * every result must still supply visible, bounds, path and scrolledThrough.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.mcp.puppet.action.settle.VideoOnly
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * As a data class, two results with equal fields compare equal, and copy() can change one field,
 * such as clipped, while keeping the rest.
 */
@AiToolModel
@Serializable
data class UiScrollIntoViewResult(
    @AiToolDescription("Whether a click at the center of bounds reaches it after the scroll")
    val visible: Boolean,
    @AiToolDescription("What blocks a click; absent if visible")
    val reason: String? = null,
    @AiToolDescription("Screen bounds after the scroll")
    val bounds: ScreenBounds,
    @AiToolDescription("Id path the address resolved to")
    val path: String,
    @AiToolDescription("What was scrolled or selected, in order: the docked pane a tab address selected, then ancestors, innermost first. A cell's row scroll is not listed")
    val scrolledThrough: List<String>,
    @VideoOnly
    @AiToolDescription("While a video session records, the showing windows that reach outside its canvas, partly or wholly, so its frames cut them off, as video_get_session lists them when the call answered; empty while every showing window lies inside it, absent outside a session")
    val clipped: List<WindowInfo>? = null
)

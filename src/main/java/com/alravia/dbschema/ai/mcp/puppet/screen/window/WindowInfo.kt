/*
 * Describes one window as a serializable value for tool answers, with a description on each field.
 * Identity, state, geometry and popup ownership sit side by side in one flat record built in a
 * single constructor call.
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.window

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Title, modality, focused, showing, bounds and kind have no defaults, so every construction must
 * supply them; only window, owner and message may be left out, and they then stay null.
 */
@AiToolModel
@Serializable
data class WindowInfo(
    @AiToolDescription("Stable window id, the first segment of an address inside it; absent if the window has none")
    val window: String? = null,
    @AiToolDescription("Title bar text; empty for a popup")
    val title: String,
    @AiToolDescription("WINDOW_MODAL blocks its owner window hierarchy, APPLICATION_MODAL the windows shown before it")
    val modality: WindowModality,
    @AiToolDescription("Whether it has the keyboard focus")
    val focused: Boolean,
    @AiToolDescription("Whether it is on screen")
    val showing: Boolean,
    @AiToolDescription("Screen bounds; all 0 until the window reports them")
    val bounds: ScreenBounds,
    @AiToolDescription("For a popup, the id of the node it opened on; absent otherwise")
    val owner: String? = null,
    @AiToolDescription("STAGE (a plain window), DIALOG (a JavaFX Dialog) or POPUP (a context menu, tooltip or other undecorated window)")
    val kind: WindowKind,
    @AiToolDescription("For an alert: its header and its message, a line break between, cut to 500 characters ending in … where longer; absent for any other window")
    val message: String? = null
)

package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult
import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import kotlinx.serialization.Serializable

/**
 * Result of opening a context menu. Every field except
 * [windows] is optional.
 */
@Serializable
data class UiOpenContextMenuResult(
    val opened: Boolean? = null,
    val openedBy: ContextMenuTrigger? = null,
    val items: List<MenuItemInfo>? = null,
    val owner: String? = null,
    val scrolledIntoView: Boolean? = null,
    /** Settle-window snapshot — see [WindowsChanged]. */
    val windows: WindowsChanged,
    /** Whether the UI idled within the settle budget. */
    val idle: Boolean? = null,
    /** Tokens of pending work when `idle: false`. */
    val pending: List<String>? = null,
    /** Per-window trees of windows that opened during the settle
     *  window. */
    val openedWindowTree: List<UiGetSceneGraphResult>? = null,
)

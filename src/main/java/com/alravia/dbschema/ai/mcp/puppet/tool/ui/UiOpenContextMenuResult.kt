package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuItemInfo

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult
import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Result of opening a context menu. Every field except
 * [windows] is optional.
 */
@AiToolModel
@Serializable
data class UiOpenContextMenuResult(
    @AiToolDescription("Whether a context menu appeared; absent if windows.blockedOn is set")
    val opened: Boolean? = null,
    @AiToolDescription("CONTEXT_MENU_EVENT (a contextMenu or setOnContextMenuRequested handler), SECONDARY_CLICK (e.g. a diagram pane or a text editor) or SECONDARY_PRESS (a menu that the release of a click hides again); absent unless opened")
    val openedBy: ContextMenuTrigger? = null,
    @AiToolDescription("Menu items with ids, as ui_list_menus renders them; empty without a context menu, absent if windows.blockedOn is set")
    val items: List<MenuItemInfo>? = null,
    @AiToolDescription("Id path of the control the menu opened on; absent if windows.blockedOn is set")
    val owner: String? = null,
    @AiToolDescription("true where a diagram element was scrolled into view before the menu opened, as diagram_scroll_to scrolls it; absent otherwise, or if windows.blockedOn is set")
    val scrolledIntoView: Boolean? = null,
    /** Settle-window snapshot — see [WindowsChanged]. */
    val windows: WindowsChanged,
    /** Whether the UI idled within the settle budget. */
    @AiToolDescription("Whether the app went idle within the wait after the action; if false, pending says what still ran, and wait_until_idle waits on")
    val idle: Boolean? = null,
    /** Tokens of pending work when `idle: false`. */
    @AiToolDescription("What still ran, or ran last before a quiet stretch, in wait_until_idle's forms; absent if idle")
    val pending: List<String>? = null,
    /** Per-window trees of windows that opened during the settle
     *  window. */
    @AiToolDescription("Where a window opened: its tree as ui_get_scene_graph answers it with its defaults, one entry per window: the modal window on top where the call opened it, otherwise every window the call opened that still shows, the menu included. Absent where none did, or with returnOpenedWindowTree false")
    val openedWindowTree: List<UiGetSceneGraphResult>? = null,
)

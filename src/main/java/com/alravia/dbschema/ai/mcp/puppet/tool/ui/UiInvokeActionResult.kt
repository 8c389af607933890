/*
 * Describes the serializable answer of a UI action call: how the action fired, the id path of what
 * fired, the window changes, whether the app went idle, and the trees of any windows it opened.
 * Only windows is required and every other field defaults to null, so an answer for a call refused
 * by a blocking window can carry windows alone.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult
import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Per the descriptions, fired and path are left out when windows.blockedOn is set, and pending is
 * filled only when idle is false.
 */
@AiToolModel
@Serializable
data class UiInvokeActionResult(
  @AiToolDescription("MOUSE (clicked), FIRE (a menu item, or a control a click does not run), SELECT (a tab) or SHOW (a popup opened); absent if windows.blockedOn is set")
  val fired: FiredThrough? = null,
  @AiToolDescription("Id path of what was fired; for an item named by labels, the path of its menu bar, menu button or context-menu node, plus the item's id if any, and empty for an id-less item of a context menu over no node. Absent if windows.blockedOn is set")
  val path: String? = null,
  val windows: WindowsChanged,
  @AiToolDescription("Whether the app went idle within the wait after the action; if false, pending says what still ran, and wait_until_idle waits on")
  val idle: Boolean? = null,
  @AiToolDescription("What still ran, or ran last before a quiet stretch, in wait_until_idle's forms; absent if idle")
  val pending: List<String>? = null,
  @AiToolDescription("Where a window opened: its tree as ui_get_scene_graph answers it with its defaults, one entry per window: the modal window on top where the call opened it, otherwise every window the call opened that still shows, popups aside. Absent where none did, or with returnOpenedWindowTree false")
  val openedWindowTree: List<UiGetSceneGraphResult>? = null
)

package com.alravia.dbschema.ai.mcp.puppet.action.settle

import com.alravia.dbschema.ai.mcp.puppet.screen.window.BlockedOnInfo
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel
import com.alravia.dbschema.ai.tool.schema.AiToolDescription

/**
 * Every field carries a ToolDescription for the tool model; the KDoc beneath restates it for
 * maintainers.
 */
@Serializable
@AiToolModel
data class WindowsChanged(
    @AiToolDescription("Windows that opened during the call, in order, popups included")
    /** Windows opened during the call, popups included, in the order they appeared. */
    val opened: List<WindowInfo>,
    @AiToolDescription("Windows that closed during the call, in order")
    /** Windows closed during the call, in the order they disappeared. */
    val closed: List<WindowInfo>,
    @AiToolDescription("What the action waits on: what the call sat under, if it answered before the action finished, or a file chooser that the action opened afterwards and that still waits; act on it or close it to let the action finish")
    /** What the call sits under or opened afterwards and waits on, when anything does; absent otherwise. */
    val blockedOn: BlockedOnInfo? = null,
    @AiToolDescription("Every window showing when the call answered, by its id, or its title in quotes where it has none, in the order they were shown")
    /** Windows showing when the call answered, by id, or by quoted title where they have none, in the order they were shown. */
    val showing: List<String>,
    @AiToolDescription("The topmost modal window when the call answered, named as in showing; absent if none. A call is refused while a modal window blocks the window it aims at, or, aiming at no window, while any modal window shows. APPLICATION_MODAL blocks the windows shown before it, WINDOW_MODAL its owner window hierarchy; neither blocks itself, later modal windows, or their popups and owned windows")
    /** The topmost modal window when the call answered, named as in showing; its entry sits in opened or in modalInTheWayEntry. */
    val modalInTheWay: String? = null,
    @AiToolDescription("That modal window in full, where opened does not list it; absent otherwise")
    /** The topmost modal window in full, where opened does not list it. */
    val modalInTheWayEntry: WindowInfo? = null,
    @VideoOnly
    @AiToolDescription("While a video session records, the showing windows that reach outside its canvas, partly or wholly, so its frames cut them off, as video_get_session lists them when the call answered; empty while every showing window lies inside it, absent outside a session")
    /** Showing windows that reach outside the recording canvas when the call answered; empty means all inside, absent outside a session. */
    val clipped: List<String>? = null,
)

package com.alravia.dbschema.ai.mcp.puppet.tool.app

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Result of opening a project. The nullable fields default to null, so each one is left out of the
 * output when it was not set, while opened and windows are always present.
 */
@AiToolModel
@Serializable
data class AppOpenProjectResult(
    @AiToolDescription("Whether a new workspace was opened")
    val opened: Boolean,
    @AiToolDescription("The new workspace window; absent if nothing was opened or windows.blockedOn is set")
    val window: WindowInfo? = null,
    @AiToolDescription("The opened project; absent if nothing was opened or windows.blockedOn is set")
    val project: OpenedProject? = null,
    /** Window-list change between the snapshot taken before the action and the settled state after it. */
    val windows: WindowsChanged,
    @AiToolDescription("Whether the app went idle within the wait after the action; if false, pending says what still ran, and wait_until_idle waits on")
    val idle: Boolean? = null,
    /** IDs of the blocking components that kept the UI non-idle. */
    @AiToolDescription("What still ran, or ran last before a quiet stretch, in wait_until_idle's forms; absent if idle")
    val pending: List<String>? = null,
    /**
     * Widget trees of the opened project's main window, in the shape
     * `ui_get_scene_graph` returns. `null` when they were not collected.
     */
    @AiToolDescription("Where a window opened: its tree as ui_get_scene_graph answers it with its defaults, one entry per window: the modal window on top where the call opened it, otherwise every window the call opened that still shows, popups aside. Absent where none did, or with returnOpenedWindowTree false")
    val openedWindowTree: List<UiGetSceneGraphResult>? = null,
)

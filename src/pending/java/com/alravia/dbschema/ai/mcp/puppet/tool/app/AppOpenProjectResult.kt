package com.alravia.dbschema.ai.mcp.puppet.tool.app

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import kotlinx.serialization.Serializable

/**
 * Result of opening a project. The nullable fields default to null, so each one is left out of the
 * output when it was not set, while opened and windows are always present.
 */
@Serializable
data class AppOpenProjectResult(
    val opened: Boolean,
    val window: WindowInfo? = null,
    val project: OpenedProject? = null,
    /** Window-list change between the snapshot taken before the action and the settled state after it. */
    val windows: WindowsChanged,
    val idle: Boolean? = null,
    /** IDs of the blocking components that kept the UI non-idle. */
    val pending: List<String>? = null,
    /**
     * Widget trees of the opened project's main window, in the shape
     * `ui_get_scene_graph` returns. `null` when they were not collected.
     */
    val openedWindowTree: List<UiSceneGraphResult>? = null,
)

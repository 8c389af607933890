package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult
import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Result of closing a window.
 *
 * @property closed Whether the window was closed.
 * @property window Information about the closed window.
 * @property reason Short diagnostic text.
 * @property windows Window changes after the close.
 * @property idle Whether the application was idle afterwards.
 * @property pending Names of pending states after the close.
 * @property openedWindowTree Tree of a newly opened window, if any.
 */
@AiToolModel
@Serializable
data class UiCloseWindowResult(
    @AiToolDescription("Whether the window closed; absent if windows.blockedOn is set")
    val closed: Boolean? = null,
    @AiToolDescription("The window after the request, with its original id and kind; absent if windows.blockedOn is set")
    val window: WindowInfo? = null,
    @AiToolDescription("Why a dialog stayed open, naming its buttons; absent otherwise")
    val reason: String? = null,
    val windows: WindowsChanged,
    @AiToolDescription("Whether the app went idle within the wait after the action; if false, pending says what still ran, and wait_until_idle waits on")
    val idle: Boolean? = null,
    @AiToolDescription("What still ran, or ran last before a quiet stretch, in wait_until_idle's forms; absent if idle")
    val pending: List<String>? = null,
    @AiToolDescription("Where a window opened: its tree as ui_get_scene_graph answers it with its defaults, one entry per window: the modal window on top where the call opened it, otherwise every window the call opened that still shows, popups aside. Absent where none did, or with returnOpenedWindowTree false")
    val openedWindowTree: List<UiGetSceneGraphResult>? = null
)

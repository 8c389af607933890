package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult
import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import kotlinx.serialization.Serializable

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
@Serializable
data class UiCloseWindowResult(
    val closed: Boolean? = null,
    val window: WindowInfo? = null,
    val reason: String? = null,
    val windows: WindowsChanged,
    val idle: Boolean? = null,
    val pending: List<String>? = null,
    val openedWindowTree: List<UiGetSceneGraphResult>? = null
)

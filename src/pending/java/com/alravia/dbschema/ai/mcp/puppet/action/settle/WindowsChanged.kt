package com.alravia.dbschema.ai.mcp.puppet.action.settle

import com.alravia.dbschema.ai.mcp.puppet.screen.window.BlockedOnInfo
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo

import kotlinx.serialization.Serializable

/**
 * Window delta: windows opened, closed and still showing, plus any modal in the way.
 */
@Serializable
data class WindowsChanged(
    val opened: List<WindowInfo>,
    val closed: List<WindowInfo>,
    val blockedOn: BlockedOnInfo? = null,
    val showing: List<String>,
    val modalInTheWay: String? = null,
    val modalInTheWayEntry: WindowInfo? = null,
    val clipped: List<WindowInfo>? = null,
)

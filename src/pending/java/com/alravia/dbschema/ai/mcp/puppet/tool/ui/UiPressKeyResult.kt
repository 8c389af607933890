package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult
import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import kotlinx.serialization.Serializable

/**
 * Result of a keyboard keypress.
 */
@Serializable
data class UiPressKeyResult(
    val pressedAt: String? = null,
    val keys: String,
    val windows: WindowsChanged,
    val idle: Boolean? = null,
    val pending: List<String>? = null,
    val openedWindowTree: List<UiGetSceneGraphResult>? = null,
)

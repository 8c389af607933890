package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult
import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import kotlinx.serialization.Serializable

/**
 * Serialized selection outcome; windows is the only field without a default, so it must always be
 * supplied, and the remaining fields may be null when not reported.
 */
@Serializable
data class UiSelectItemResult(
    val selected: String? = null,
    val index: Int? = null,
    val checked: List<String>? = null,
    val path: String? = null,
    val selectedThrough: String? = null,
    val windows: WindowsChanged,
    val idle: Boolean? = null,
    val pending: List<String>? = null,
    val openedWindowTree: List<UiGetSceneGraphResult>? = null,
)

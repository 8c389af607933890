package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult
import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChangedSerializer
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint
import unnamed.ScreenPointSerializer
import kotlinx.serialization.Serializable

/**
 * Click outcome where only windows is required. Every other field is nullable and defaults to
 * null, so a result may carry just the window change. Custom serializers encode the click point,
 * window changes and each opened scene graph.
 */
@Serializable
data class UiClickResult(
    val clicked: String? = null,
    @Serializable(with = ScreenPointSerializer::class)
    val at: ScreenPoint? = null,
    val selected: Boolean? = null,
    val scrolledIntoView: Boolean? = null,
    @Serializable(with = WindowsChangedSerializer::class)
    val windows: WindowsChanged,
    val idle: Boolean? = null,
    val pending: List<String>? = null,
    val openedWindowTree: List<
            @Serializable(with = UiGetSceneGraphResultSerializer::class)
            UiGetSceneGraphResult>? = null,
)

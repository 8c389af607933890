package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult
import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserInfo
import kotlinx.serialization.Serializable

/** Result of answering a file chooser. */
@Serializable
data class UiAnswerFileChooserResult(
    val answered: Boolean,
    val chooser: ChooserInfo,
    val windows: WindowsChanged,
    val idle: Boolean,
    val pending: List<String>? = null,
    val openedWindowTree: List<UiGetSceneGraphResult>? = null,
)

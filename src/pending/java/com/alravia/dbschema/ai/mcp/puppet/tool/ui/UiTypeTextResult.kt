package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult
import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import kotlinx.serialization.Serializable

/**
 * Only windows is required, so a decoder rejects input lacking it; every other field is nullable
 * and defaults to null when absent.
 */
@Serializable
data class UiTypeTextResult(
    val value: String? = null,
    val path: String? = null,
    val typedThrough: TypedThrough? = null,
    val committedThrough: String? = null,
    val windows: WindowsChanged,
    val idle: Boolean? = null,
    val pending: List<String>? = null,
    val openedWindowTree: List<UiGetSceneGraphResult>? = null,
)

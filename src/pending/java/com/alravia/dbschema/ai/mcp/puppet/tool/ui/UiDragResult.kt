package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult
import com.alravia.dbschema.ai.mcp.puppet.action.input.drag.DragKind
import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import kotlinx.serialization.Serializable

/**
 * Result of a UI drag.
 *
 * @property kind The kind of the drag.
 * @property transferMode How the drag was transferred.
 * @property scrolledIntoView Whether the source was scrolled into view.
 * @property windows Post-action settle outcome.
 * @property idle Settle outcome.
 * @property pending Settle outcome.
 * @property openedWindowTree Scene graph of the opened windows, if requested.
 */
@Serializable
data class UiDragResult(
    val kind: DragKind? = null,
    val transferMode: DragTransferMode? = null,
    val scrolledIntoView: Boolean? = null,
    val windows: WindowsChanged,
    val idle: Boolean? = null,
    val pending: List<String>? = null,
    val openedWindowTree: List<UiGetSceneGraphResult>? = null
)

package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult
import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import kotlinx.serialization.Serializable

/**
 * Only windows is required; every other field defaults to null, so omitted parts stay absent from
 * the serialized result.
 */
@Serializable
data class UiInvokeActionResult(
  val fired: FiredThrough? = null,
  val path: String? = null,
  val windows: WindowsChanged,
  val idle: Boolean? = null,
  val pending: List<String>? = null,
  val openedWindowTree: List<UiGetSceneGraphResult>? = null
)

package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import unnamed.Settleable
import kotlinx.serialization.Serializable

/**
 * Element, x and y default to null, so only target is required. isSettled mirrors
 * returnOpenedWindowTree, so passing false also turns off isSettled.
 */
@Serializable
data class UiOpenContextMenuArguments(
  val target: Address,
  val element: String? = null,
  val x: Double? = null,
  val y: Double? = null,
  val returnOpenedWindowTree: Boolean = true
) : Settleable {
  // Defaults to true; pass returnOpenedWindowTree=false to skip returning the opened window tree.
  override val isSettled: Boolean get() = returnOpenedWindowTree
}

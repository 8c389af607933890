/*
 * Holds the arguments of a context-menu call: the address to open it on, a label for the log, an
 * optional point inside the target, and whether to return the opened window tree; it also
 * implements Settleable.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import unnamed.Settleable
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * x and y act only as a pair: x=10, y=20 opens 10 right of and 20 below the target's top left
 * corner, and leaving them null opens at the center; isSettled returns returnOpenedWindowTree, so
 * it is true unless the caller passes false.
 */
@AiToolModel
@Serializable
data class UiOpenContextMenuArguments(
  @AiToolDescription("Address, as ui_click takes it; a menu item or a text position is refused")
  val target: Address,
  @AiToolDescription("Free text for the log; not used for lookup")
  val element: String? = null,
  @AiToolDescription("With y: the point to open at, in the target's coordinates from its top left, e.g. on a canvas; the center by default. Refused for diagram and web elements")
  val x: Double? = null,
  @AiToolDescription("With x: the point's vertical coordinate")
  val y: Double? = null,
  @AiToolDescription("false leaves openedWindowTree out; windows is answered either way")
  val returnOpenedWindowTree: Boolean = true
) : Settleable {
  // Defaults to true; pass returnOpenedWindowTree=false to skip returning the opened window tree.
  override fun isSettled(): Boolean = returnOpenedWindowTree
}

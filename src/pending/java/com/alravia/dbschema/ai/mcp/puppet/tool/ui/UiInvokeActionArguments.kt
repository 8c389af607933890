package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.Serializable
import unnamed.AddressSerializer
import unnamed.Settleable

/**
 * Every field is optional, so an empty argument object deserializes; target is read through
 * AddressSerializer.
 */
@Serializable
data class UiInvokeActionArguments(
  @Serializable(with = AddressSerializer::class) val target: Address? = null,
  val element: String? = null,
  val path: List<String>? = null,
  val returnOpenedWindowTree: Boolean = true,
) : Settleable {
  /**
   * Settledness follows returnOpenedWindowTree directly, so the default true reports settled.
   */
  override fun isSettled(): Boolean = returnOpenedWindowTree
}

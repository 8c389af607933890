package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.Serializable
import unnamed.AddressSerializer

/**
 * Unset fields give a walk six levels deep that keeps interactive nodes only and leaves out
 * bounds.
 */
@Serializable
data class UiGetSceneGraphArguments(
  val window: String? = null,
  @Serializable(with = AddressSerializer::class) val root: Address? = null,
  val depth: Int = 6,
  val interactiveOnly: Boolean = true,
  val includeBounds: Boolean = false,
)

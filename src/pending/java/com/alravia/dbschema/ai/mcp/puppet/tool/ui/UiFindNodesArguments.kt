package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.find.SceneRole
import com.alravia.dbschema.ai.mcp.puppet.screen.scene.NodeProperty
import kotlinx.serialization.Serializable
import unnamed.AddressSerializer

/**
 * Every field is optional, so an empty object deserializes. Target is read through
 * AddressSerializer, and visible defaults to true, so a caller that omits it filters to visible
 * nodes.
 */
@Serializable
data class UiFindNodesArguments(
  val window: String? = null,
  @Serializable(with = AddressSerializer::class) val target: Address? = null,
  val text: String? = null,
  val regex: String? = null,
  val id: String? = null,
  val role: SceneRole? = null,
  val styleClass: String? = null,
  val visible: Boolean = true,
  val properties: List<NodeProperty> = emptyList(),
)

/*
 * Holds the arguments of a node search in the UI scene as a serializable data class. Each filter
 * is an optional field, so a caller names only the filters it needs and kotlinx.serialization
 * fills in the rest from the defaults below.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import com.alravia.dbschema.ai.tool.schema.AiToolDescription

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.find.SceneRole
import com.alravia.dbschema.ai.mcp.puppet.screen.scene.NodeProperty
import kotlinx.serialization.Serializable
import unnamed.AddressSerializer

/**
 * Every field has a default, so an object with no keys decodes. Of the filters, only visible is
 * non-null, and it defaults to true. properties defaults to an empty list rather than null. target
 * is the only field routed through AddressSerializer.
 */
@AiToolModel
@Serializable
data class UiFindNodesArguments(
  @AiToolDescription("Id of the window to search, as ui_list_windows reports it; the focused window by default, refused if none is. With target, the window target is looked up in")
  val window: String? = null,
  @AiToolDescription("Node-form address of the container to search; looked up in every showing window unless window is given. The scene root by default")
  @Serializable(with = AddressSerializer::class) val target: Address? = null,
  @AiToolDescription("Case-insensitive substring of the node's text or value; ignored if regex is given")
  val text: String? = null,
  @AiToolDescription("Regular expression over the node's text or value, instead of text")
  val regex: String? = null,
  @AiToolDescription("Regular expression found anywhere in the node's own id; a node without an id never matches")
  val id: String? = null,
  @AiToolDescription("A node role, as ui_get_scene_graph reports it")
  val role: SceneRole? = null,
  @AiToolDescription("A style class of the node")
  val styleClass: String? = null,
  @AiToolDescription("Whether to leave out a match that is not shown, hidden nodes and unselected tabs' contents alike, and count it in hiddenMatches instead; false answers every match")
  val visible: Boolean = true,
  @AiToolDescription("Properties to add beyond TEXT, VALUE, ENABLED, VISIBLE, FOCUSED, SELECTED, ITEM_COUNT and ITEMS, which every match carries")
  val properties: List<NodeProperty> = emptyList(),
)

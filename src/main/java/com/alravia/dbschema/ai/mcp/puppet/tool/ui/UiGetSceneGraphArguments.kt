/*
 * Holds the arguments for reading part of the UI scene graph as a serializable data class in which
 * every field has a default.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.Serializable
import unnamed.AddressSerializer
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * An object with no keys decodes to window and root null, depth 6, interactiveOnly true and
 * includeBounds false. root alone uses AddressSerializer. depth is a plain Int with no range check
 * here, so any value reaches the reader as given.
 */
@AiToolModel
@Serializable
data class UiGetSceneGraphArguments(
  @AiToolDescription("Id of the window to read, as ui_list_windows reports it; the focused window by default, refused if none is. With root, the window root is looked up in")
  val window: String? = null,
  @AiToolDescription("Node-form address of the node to read below; looked up in every showing window unless window is given. The scene root by default")
  @Serializable(with = AddressSerializer::class) val root: Address? = null,
  @AiToolDescription("Levels to list below root, counting listed nodes only")
  val depth: Int = 6,
  @AiToolDescription("true lists only controls, rendered cells, canvases, web views and nodes with an id, moving an unnamed container's content up in its place; false lists every node")
  val interactiveOnly: Boolean = true,
  @AiToolDescription("Whether each node carries its screen bounds")
  val includeBounds: Boolean = false,
)

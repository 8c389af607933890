/*
 * Holds the result of reading a scene graph: the window's id, the id path of the root node, and
 * the nodes below that root, each with its nested children.
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.scene

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Window and root default to null, so only nodes must be supplied when building or decoding this
 * result.
 */
@AiToolModel
@Serializable
data class UiGetSceneGraphResult(
    @AiToolDescription("Id of the window read; absent if it has none")
    val window: String? = null,
    @AiToolDescription("Path of the node listed below; absent if no id path names it")
    val root: String? = null,
    @AiToolDescription("Nodes below root, in scene order, each with its children")
    val nodes: List<SceneNode>,
)

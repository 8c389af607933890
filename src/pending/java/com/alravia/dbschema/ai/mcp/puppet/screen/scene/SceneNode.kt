package com.alravia.dbschema.ai.mcp.puppet.screen.scene

import com.alravia.dbschema.ai.mcp.puppet.screen.find.SceneRole
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import kotlinx.serialization.Serializable

/**
 * One node in a UI scene graph, with its [SceneRole], state and nested [children].
 */
@Serializable
data class SceneNode(
    val path: String? = null,
    val id: String? = null,
    val role: SceneRole,
    val text: String? = null,
    val value: String? = null,
    val enabled: Boolean = true,
    val visible: Boolean = true,
    val focused: Boolean = false,
    val selected: Boolean? = null,
    val expanded: Boolean? = null,
    val bounds: ScreenBounds? = null,
    val cell: ViewCellAddress? = null,
    val itemCount: Int? = null,
    val arrow: PartAddress? = null,
    val items: List<String>? = null,
    val truncated: Boolean = false,
    val children: List<SceneNode> = emptyList(),
)

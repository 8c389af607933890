package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.DiagramElementKind
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.RoutingStatus
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint
import kotlinx.serialization.Serializable

/**
 * Serialized description of one matched element, with both model and screen geometry. Reason is
 * optional and defaults to null, while every other field must always be present.
 */
@Serializable
internal data class DiagramMatchInfo(
    val kind: DiagramElementKind,
    val name: String,
    val modelBounds: DiagramRect,
    val screenBounds: ScreenBounds,
    val clickPoint: ScreenPoint,
    val visible: Boolean,
    val clickable: Boolean,
    val reason: String? = null,
    val selected: Boolean,
    val highlighted: Boolean,
    val zoom: Double,
    val routing: RoutingStatus,
    val address: Address
)

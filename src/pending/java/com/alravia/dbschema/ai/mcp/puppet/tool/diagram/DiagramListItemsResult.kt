package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.RoutingStatus
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import kotlinx.serialization.Serializable

/**
 * Serialized listing of one diagram. Every element list is required, so an empty diagram still
 * returns empty lists, never missing fields.
 */
@Serializable
internal data class DiagramListItemsResult(
    val diagram: String? = null,
    val tables: List<ListedTable>,
    val relations: List<ListedRelation>,
    val groups: List<ListedGroup>,
    val callouts: List<ListedCallout>,
    val shapes: List<ListedShape>,
    val zoom: Double,
    val routing: RoutingStatus,
    val visibleRect: DiagramRect
)

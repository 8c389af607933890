/*
 * Describes the reply to a diagram listing: one list per element kind, plus the pane's id path,
 * zoom, router status and visible area. Together these let a caller judge whether a listed element
 * can be clicked without a second call.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.RoutingStatus
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * diagram is the only property with a default, so with kotlinx.serialization's default
 * encodeDefaults setting a null id path is left out of the output, matching "absent". The lists
 * are non-nullable, so a kind the arguments left out appears as an empty list rather than null.
 */
@AiToolModel
@Serializable
internal data class DiagramListItemsResult(
    @AiToolDescription("Id path of the pane read, as an address's diagram takes it; absent if no id path names it, and then no element has an address")
    val diagram: String? = null,
    val tables: List<ListedTable>,
    @AiToolDescription("Relations of the listed tables, including those without a line (see routed)")
    val relations: List<ListedRelation>,
    val groups: List<ListedGroup>,
    val callouts: List<ListedCallout>,
    val shapes: List<ListedShape>,
    @AiToolDescription("Pane zoom; 1.0 is unscaled. Columns are not drawn, so not clickable, at 0.25 and below, relation lines at 0.1 and below")
    val zoom: Double,
    @AiToolDescription("Router status; a relation line is clickable only under CONNECTED_ALL or CONNECTED_SOME. wait_until_idle waits for routing")
    val routing: RoutingStatus,
    @AiToolDescription("Area the pane shows, in diagram coordinates")
    val visibleRect: DiagramRect
)

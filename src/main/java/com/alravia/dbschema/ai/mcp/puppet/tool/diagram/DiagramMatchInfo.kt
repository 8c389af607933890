/*
 * Reports what is known about one matched diagram element: its kind and name, its place in diagram
 * and screen coordinates, a click point, and whether it is visible, reachable by a click, selected
 * or highlighted. Zoom and routing are copied from the pane, so a false clickable flag can be
 * explained from this one object. address echoes the normalized target so that later calls can
 * reuse it.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.DiagramElementKind
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.RoutingStatus
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * reason is the only property with a default and is null whenever clickable is true, so with
 * default encodeDefaults it is omitted from the output. modelBounds does not change with zoom or
 * scroll, while screenBounds and clickPoint do.
 */
@AiToolModel
@Serializable
internal data class DiagramMatchInfo(
    val kind: DiagramElementKind,
    @AiToolDescription("Exact name of the table, column, foreign key or group; first text line of a callout or shape")
    val name: String,
    @AiToolDescription("Bounds in diagram coordinates, independent of zoom and scroll")
    val modelBounds: DiagramRect,
    val screenBounds: ScreenBounds,
    @AiToolDescription("Screen point a click lands on: the center of the addressed part, or a point on a relation's line")
    val clickPoint: ScreenPoint,
    @AiToolDescription("Whether the element lies in the part of the diagram the pane shows")
    val visible: Boolean,
    @AiToolDescription("Whether a click at clickPoint reaches this element: false if another element is hit at every point tried (reason names it), or at a zoom that does not draw columns or relation lines")
    val clickable: Boolean,
    @AiToolDescription("Why a click cannot reach the element; absent if clickable")
    val reason: String? = null,
    @AiToolDescription("Whether the pane's selection holds it")
    val selected: Boolean,
    @AiToolDescription("Whether the pane highlights it")
    val highlighted: Boolean,
    @AiToolDescription("Pane zoom; 1.0 is unscaled")
    val zoom: Double,
    @AiToolDescription("Router status; a relation line is clickable only under CONNECTED_ALL or CONNECTED_SOME")
    val routing: RoutingStatus,
    @AiToolDescription("The target normalized, with diagram as the resolved id path and schema filled in; reuse it so later calls stay unambiguous")
    val address: Address
)

/*
 * Describes one flow-diagram shape as a serializable record for an AI tool's output. It pairs what
 * the shape says and stands for with the flow lines it owns and where it sits, both in diagram
 * coordinates and on screen, and with how the pane currently marks it. Every field except
 * screenBounds carries an @AiToolDescription string. The three custom serializers handle the
 * address and geometry types, which carry no serializer of their own here.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.DiagramShapeKind
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowLine
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.ShapeLink
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import kotlinx.serialization.Serializable
import unnamed.AddressSerializer
import unnamed.DiagramRectSerializer
import unnamed.ScreenBoundsSerializer
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * processId, link and address default to null, so input that omits them still decodes, while the
 * other seven fields must be present. As a data class, two shapes are equal only when all ten
 * fields match, including every element of lines.
 */
@AiToolModel
@Serializable
data class ListedShape(
    @AiToolDescription("First line of the text, as an address's shape takes it")
    val text: String,
    @AiToolDescription("What the shape stands for in a flow")
    val kind: DiagramShapeKind,
    @AiToolDescription("The id that a Process shows in its badge, such as P1; absent for the other kinds")
    val processId: String? = null,
    @AiToolDescription("What the shape links to; absent where it links to nothing")
    val link: ShapeLink? = null,
    @AiToolDescription("The flow lines that belong to the shape, whichever way they point; a line between two shapes is listed under the shape that it belongs to alone")
    val lines: List<FlowLine>,
    @AiToolDescription("Address of the shape; absent if the pane has no id path or the first line is blank")
    @Serializable(with = AddressSerializer::class)
    val address: Address? = null,
    @AiToolDescription("Bounds in diagram coordinates")
    @Serializable(with = DiagramRectSerializer::class)
    val bounds: DiagramRect,
    @Serializable(with = ScreenBoundsSerializer::class)
    val screenBounds: ScreenBounds,
    @AiToolDescription("Whether the pane's selection holds it")
    val selected: Boolean,
    @AiToolDescription("Whether the pane highlights it")
    val highlighted: Boolean,
)

package com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Describes a diagram shape for the diagram tools.
 *
 * @property text First line of the shape's text. Empty for shapes that carry no text.
 * @property kind What the shape stands for in a flow.
 * @property processId The id that a Process shows in its badge. Null on every other kind.
 * @property link What the shape links to. Null where it links to nothing.
 * @property bounds Where the shape is, in diagram coordinates.
 * @property address The shape's address, to pass to the diagram tools.
 */
@Serializable
@AiToolModel
data class ShapeInfo(
    @AiToolDescription("First line of the shape's text")
    val text: String,
    @AiToolDescription("What the shape stands for in a flow")
    val kind: DiagramShapeKind,
    @AiToolDescription("The id that a Process shows in its badge, such as P1; absent for the other kinds")
    val processId: String? = null,
    @AiToolDescription("What the shape links to; absent where it links to nothing")
    val link: ShapeLink? = null,
    @AiToolDescription("Bounds in diagram coordinates")
    val bounds: DiagramRect,
    @AiToolDescription("Address of the shape, to pass to the other diagram tools")
    val address: Address
) {
    /**
     * The empty companion gives the type a place for extension members declared on
     * ShapeInfo.Companion; the serializer plugin adds serializer() to it.
     */
    companion object
}

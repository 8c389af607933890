package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.ShapeInfo
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect

/**
 * Builds the ShapeInfo object for [shape], with [address] as its address.
 */
fun createShapeInfo(shape: Shape3, address: Address): ShapeInfo {
    // Bounds are copied field by field into a DiagramRect, so later changes to the shape's
    // position do not reach this object.
    val rect = shape.item.position
    // Only the first line of the comment is kept, so a multi-line comment never spans lines in the
    // tool output.
    return ShapeInfo(
        // Only the first line of the comment; empty where the shape has no comment.
        text = (shape.comment ?: "").lineSequence().first(),
        kind = shape.kind.toDiagramShapeKind(),
        processId = shape.processId,
        // Null where the shape has no linked unit.
        link = shape.unit?.let { toShapeLink(it) },
        bounds = DiagramRect(
            x = rect.x,
            y = rect.y,
            width = rect.width,
            height = rect.height
        ),
        address = address,
    )
}

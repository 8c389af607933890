/*
 * Chooses the shape kind drawn for a flowchart node. Decision, Plain and StartEnd nodes take their
 * shape from the node's detail, while Process and ExternalSystem nodes have fixed kinds.
 */
package unnamed

object FlowShapeMapper {

    @JvmStatic
    fun toShape(shape: Shape3): ShapeKind = when (shape.nodeType) {
        FlowchartNodeType.Decision, FlowchartNodeType.Plain, FlowchartNodeType.StartEnd -> when (shape.detail) {
            Shape4.Rectangle   -> ShapeKind.Rectangle
            Shape4.Rhombus     -> ShapeKind.Rhombus
            Shape4.Ellipse     -> ShapeKind.Ellipse
            Shape4.Transparent -> ShapeKind.Transparent
        }
        FlowchartNodeType.Process        -> ShapeKind.Process
        FlowchartNodeType.ExternalSystem -> ShapeKind.ExternalSystem
    }

    @JvmStatic
    fun getProcessLabel(shape: Shape3): String? =
        shape.label?.takeIf { shape.nodeType == FlowchartNodeType.Process && it.isNotBlank() }
}

package unnamed

/** The outline a flowchart shape is drawn with. */
enum class FlowShape {
    Rectangle,
    Ellipse,
    Rhombus,
    Process,
    ExternalSystem,
    Transparent;

    /** Process and external-system boxes write their text from the left; the other shapes center it. */
    fun isFilled(): Boolean = this == Process || this == ExternalSystem
}

/** How a flowchart shape is drawn: its outline from its kind, else from its style, and the label of a process. */
object ShapeHelper {
    fun toShape(shape: Shape3): FlowShape = when (shape.kind) {
        FlowchartNodeType.Process -> FlowShape.Process
        FlowchartNodeType.ExternalSystem -> FlowShape.ExternalSystem
        else -> when (shape.kind.shape ?: shape.style) {
            Shape4.Ellipse -> FlowShape.Ellipse
            Shape4.Rhombus -> FlowShape.Rhombus
            Shape4.Transparent -> FlowShape.Transparent
            else -> FlowShape.Rectangle
        }
    }

    /** The process id shown in the title bar of a process; null for other shapes or without an id. */
    fun getProcessLabel(shape: Shape3): String? =
        if (shape.kind == FlowchartNodeType.Process) shape.processId?.takeIf { it.isNotBlank() } else null
}

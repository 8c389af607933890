/*
 * Creates a text shape in a diagram. It resolves the project and diagram, rejects blank text and
 * parses an optional color, then places the shape at x, y offset by the diagram's minimum corner.
 * Style and color are applied afterwards, the display origin is refreshed, goOffline runs, and the
 * result is reported relative to the refreshed origin.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeCreateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeResult

class ShapeCreateTool(
    private val projectManager: ProjectResolver,
) : AiToolHandler<ShapeCreateArguments, ShapeResult> {
    override val name = "shape_create"
    override val description = "Adds a shape (a box with text) to a diagram at x, y."
    override val tags = setOf(ToolPermission.EditModel)
    override val area = ToolCategory.Diagrams

    override fun process(arguments: ShapeCreateArguments): ShapeResult {
        val context = projectManager.findById(arguments.projectId)
        val raw = findDiagram(context.project, arguments.diagram)
        // The project and diagram are resolved before this check runs, so an unknown project or
        // diagram is reported before blank text is.
        requireNotBlank(arguments.text)
        val color = if (arguments.color != null) ColorHexCodec.parse(arguments.color!!) else null
        // x and y are relative to the diagram's top-left item
        val minCorner = DrawingOrigin.minCorner(raw)
        // For example, a minimum corner of (40, 100) with x = 10 and y = 20 places the shape at
        // (50, 120).
        val point = DoublePoint2(minCorner.x + arguments.x, minCorner.y + arguments.y)
        val shape = raw.createShape(arguments.text, point)
        if (arguments.style != null) {
            shape.setShape(arguments.style!!.shape)
        }
        if (color != null) {
            shape.setColor(color)
        }
        // The origin is read after the shape exists, and the returned coordinates are measured
        // from this value rather than from minCorner.
        val displayOrigin = refreshOrigin(raw)
        goOffline(context)
        return toShapeResult(shape, displayOrigin)
    }

    companion object
}

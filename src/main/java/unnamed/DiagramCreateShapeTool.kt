package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.ShapeInfo
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramPoint
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramCreateShapeArguments
import com.alravia.dbschema.schema.Diagram

/**
 * Creates a flowchart shape at `position`, or right of everything the diagram draws when
 * none is given. A flowchart shape is named by its first line, so a second shape repeating
 * one is refused.
 */
class DiagramCreateShapeTool(
    private val projects: AddressResolver,
    private val onChanged: (DiagramPane2) -> Unit,
) : AiToolHandler<DiagramCreateShapeArguments, ShapeInfo> {

    override val name: String = "diagram_create_shape"
    override val description: String =
        "Creates a shape on a diagram: a PROCESS, which gets the diagram's next free id such as " +
            "P1, an EXTERNAL_SYSTEM, a DECISION, a START_END or a PLAIN shape, with its text, at " +
            "a position or else right of everything the diagram shows. Answers the shape with the " +
            "address that names it. A shape whose first line repeats another's on the diagram is " +
            "refused, since no address could tell the two apart. Marks the project changed; the " +
            "diagram then re-routes its lines, which wait_until_idle waits for"
    override val isDestructive: Boolean = true

    override fun process(arguments: DiagramCreateShapeArguments): ShapeInfo {
        val diagramPath = resolveDiagramArgument(arguments.diagram)
        // lineSequence always yields at least one element, so first() never throws here; an empty
        // text gives an empty first line, which the blank check below refuses.
        val firstLine = arguments.text.lineSequence().first()
        if (firstLine.isBlank()) throw newToolError(
            "the first line of a shape's text must not be blank, since an address names a shape by its first line"
        )
        val position = arguments.position
        // A negative coordinate is refused before any diagram is resolved, so a bad argument never
        // touches the project.
        if (position != null && position.isOutsideDrawing()) throw newToolError(
            "the position (${position.x}, ${position.y}) lies outside the drawing, whose coordinates start at 0"
        )

        val window = projects.resolveDiagram(diagramPath, ChooserStep.ACT)
        val diagram = diagramOf(window.target, diagramPath)
        // Checked before the shape is created, so a refused duplicate leaves the diagram
        // unchanged.
        checkFirstLineUnique(diagram, firstLine)

        val shape = diagram.createShape(
            arguments.text,
            position?.let { DoublePoint2(it.x, it.y) } ?: DoublePoint2(0.0, 0.0),
        )
        shape.setKind(arguments.kind.toShapeKind())
        // Placement runs after createShape, which is why placeRightOfAll skips the new shape
        // itself when measuring.
        if (position == null) placeRightOfAll(diagram, shape)

        // The change is reported before the refresh, so the project is marked changed before the
        // diagram redraws.
        onChanged(window.target)
        window.target.refresh()
        return createShapeInfo(
            shape,
            Address(diagram = ScrollResultFactory.normalizeDiagramField(window.label, diagramPath), shape = firstLine),
        )
    }

    /** The diagram argument, parsed as an id path; a malformed one is reported as a tool error. */
    private fun resolveDiagramArgument(diagram: String): String = try {
        IdListParser.parseIds("the diagram argument of tool \"${name}\"", diagram)
    } catch (e: IllegalArgumentException) {
        throw newToolError(e.message ?: "the diagram argument of tool \"${name}\" is not an id path")
    }

    /** Whether the point lies left of or above the drawing's origin. */
    private fun DiagramPoint.isOutsideDrawing(): Boolean = x < 0.0 || y < 0.0

    private fun diagramOf(window: DiagramPane2, pathText: String): Diagram {
        val drawing = window.drawing()
        if (drawing !is Diagram) throw newToolError(
            "the pane \"$pathText\" does not show a diagram, and shapes and flow lines are drawn on diagrams alone"
        )
        return drawing
    }

    /**
     * An address names a shape by its first line, so a shape whose first line repeats another's
     * on the diagram is refused.
     */
    private fun checkFirstLineUnique(diagram: Diagram, firstLine: String) {
        // A shape with no text counts as having an empty first line, which never equals the
        // non-blank line checked here.
        val clash = diagram.shapes.firstOrNull { firstLineOf(it.comment ?: "") == firstLine }
        if (clash != null) throw newToolError(
            "the diagram already shows a shape whose first line is \"$firstLine\", and an address names a shape by its first line; give the new shape another one"
        )
    }

    /**
     * Every drawn element, so a fresh shape lands right of the diagram's own content, level with
     * its topmost element; the shape stays where it is when the diagram draws nothing else.
     */
    private fun placeRightOfAll(diagram: Diagram, created: Shape3) {
        val drawn = buildList {
            diagram.depicts.forEach { add(it.position) }
            // Compared by identity, so only the shape just created is left out of the measure.
            diagram.shapes.filter { it !== created }.forEach { add(it.node().position) }
            diagram.callouts.forEach { add(it.position) }
            diagram.groups.forEach { add(it.position) }
        }
        if (drawn.isEmpty()) return
        // With drawn bounds ending at x = 400 and a grid size of 10, the shape goes to x = 420,
        // two grid cells clear, at the smallest y found.
        val right = drawn.maxOf { it.x + it.width }
        val top = drawn.minOf { it.y }
        created.node().moveTo(right + 2 * RelationRouting.gridSize, top)
    }

    private fun firstLineOf(text: String): String = text.lineSequence().first()

    companion object
}

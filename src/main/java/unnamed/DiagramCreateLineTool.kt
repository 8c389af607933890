package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.NotFound
import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramCreateLineArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramCreateLineResult
import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Column
import unnamed.Column as ColumnElement

/**
 * Tool "diagram_create_line".
 *
 * Draws a flow line of a shape to another shape, or to a table or view of the
 * same diagram. The line belongs to the shape whichever way it points.
 *
 * Arguments that do not fit are rejected with a message naming what is wrong,
 * rather than drawn as something else.
 */
class DiagramCreateLineTool(
    private val project: AddressResolver,
    private val diagramRegistry: DiagramLocator,
    private val onChanged: (Any?) -> Unit
) : AiToolHandler<DiagramCreateLineArguments, DiagramCreateLineResult> {

    override val name: String = "diagram_create_line"

    override val isDestructive: Boolean = true

    override val description: String =
        "Draws a flow line of a shape on a diagram, to another shape or to a table or view of the same diagram, with its direction, operations, columns, control flag and label. " +
            "The line belongs to the shape whichever way it points: OUT where the shape writes, IN where it reads. " +
            "Operations and columns toward a shape or on a control line, a column the table lacks, and an end that is not on the diagram are refused, naming what is wrong. " +
            "Marks the project changed; the diagram then re-routes its lines, which wait_until_idle waits for"

    override fun process(arguments: DiagramCreateLineArguments): DiagramCreateLineResult = createLine(arguments)

    /**
     * @param arguments the shape, the end, and the line drawn between them
     * @return the line drawn, listed as diagram_list_items lists it under its shape
     * @throws DetailedException when the shape does not name a shape, when the end does not name a
     *   shape, table or view on the shape's diagram, when a control line names operations or
     *   columns, when a column the table does not have comes with it, or when operations or
     *   columns come with an end that is not a table
     */
    fun createLine(arguments: DiagramCreateLineArguments): DiagramCreateLineResult {
        // Both addresses are checked before anything is resolved against the project, so an
        // argument of the wrong kind fails without touching the model.
        val source = resolveShape(arguments.shape)
        val target = resolveEnd(arguments.end)
        // Runs before any resolution, so a control line naming operations or columns is refused
        // whatever its ends are.
        checkControlLine(arguments)
        val sourceTarget = TargetResolver2.resolve(source, project, diagramRegistry)
        val from = sourceTarget.unit as Shape3
        // The end is resolved after the shape, so the self-line check in resolveEntity can compare
        // against the resolved shape.
        val to = resolveEntity(checkSameDiagram(target, source, sourceTarget).unit, from)
        // Columns are resolved before drawing, so a missing column fails before any line exists.
        val line = drawLine(from, to, resolveColumns(to, arguments), arguments)
        // The listener is told before the model is marked changed.
        onChanged(sourceTarget.model)
        sourceTarget.model.needSave()
        return DiagramCreateLineResult(
            shape = firstLine(from),
            line = FlowLineBuilder.buildFlowLine(line, sourceTarget.title)
        )
    }

    /**
     * A control line marks an event rather than data, so it carries no
     * operations and no columns.
     */
    private fun checkControlLine(arguments: DiagramCreateLineArguments) {
        val named = arguments.operations.isNotEmpty() || arguments.columns.isNotEmpty()
        if (arguments.control && named) {
            throw newToolError(
                "a control line marks an event rather than data, so it carries no operations " +
                    "and no columns; leave them out, or set control to false"
            )
        }
    }

    /**
     * Resolves the end, which has to be on the same pane as the shape, since a
     * line joins two boxes of one diagram.
     */
    private fun checkSameDiagram(target: DiagramFormAddress, source: DiagramFormAddress, sourceTarget: TreeTarget): TreeTarget {
        val targetTarget = TargetResolver2.resolve(target, project, diagramRegistry)
        // Compares by identity: two panes count as one diagram only when they resolve to the very
        // same model.
        if (targetTarget.model !== sourceTarget.model) {
            throw newToolError(
                "the shape is on the pane \"${source.idPath}\" and the end on the pane " +
                    "\"${target.idPath}\", and a line joins two boxes of one diagram"
            )
        }
        return targetTarget
    }

    /**
     * The columns the line touches when it ends in a table; a line ending in a
     * shape touches none, and must name none.
     */
    private fun resolveColumns(to: Entity, arguments: DiagramCreateLineArguments): List<Column> =
        if (to is AbstractTable) {
            // Every requested column must exist; the first one missing fails the whole call and
            // lists the table's columns. An empty list gives no columns.
            arguments.columns.map { requested ->
                to.getColumnByNameOrPath(requested)
                    ?: throw columnNotFound(to, requested)
            }
        } else {
            // Only a shape can get here, since resolveEntity lets through shapes and tables alone.
            checkLineKind(to as Shape3, arguments)
            emptyList()
        }

    private fun drawLine(
        from: Shape3,
        to: Entity,
        columns: List<Column>,
        arguments: DiagramCreateLineArguments
    ): RelationLine {
        // A missing label becomes an empty string.
        val line = from.addLink(to, FlowLineBuilder.toLineDirection(arguments.direction), arguments.label ?: "")
        line.isControl = arguments.control
        // Taken as a set, so an operation named twice counts once.
        line.operations = arguments.operations.map { FlowLineBuilder.toCrudOperation(it) }.toSet()
        line.columns = columns
        return line
    }

    private fun resolveShape(address: Address): DiagramFormAddress {
        val resolved = address.resolve()
        if (resolved is DiagramFormAddress && resolved.element is Shape) return resolved
        throw newToolError(
            "the shape argument of tool \"diagram_create_line\" takes a diagram address " +
                "naming the shape that the line belongs to — diagram beside shape — and this one names " +
                "${TargetResolver2.describe(resolved)}; a line belongs to a shape whichever way it points, so a line from " +
                "a table to a shape is the shape's line, with direction IN"
        )
    }

    private fun resolveEnd(address: Address): DiagramFormAddress {
        val resolved = address.resolve()
        if (resolved is DiagramFormAddress && resolved.element.isDiagramEndpoint()) return resolved
        // A column address is refused as an end, but the message points to the columns argument.
        val hint = if (resolved is DiagramFormAddress && resolved.element is ColumnElement) {
            "; a line ends in the table, and the columns that it touches go in columns"
        } else ""
        throw newToolError(
            "the end argument of tool \"diagram_create_line\" takes a diagram address " +
                "naming a shape, or a table or a view — diagram beside shape, or beside table and " +
                "schema — and this one names ${TargetResolver2.describe(resolved)}$hint"
        )
    }

    /**
     * Whether the element is one of the boxes a line may end in: a shape, or a
     * table or a view.
     */
    private fun ScreenElement.isDiagramEndpoint(): Boolean =
        this is Shape || this is TableRef2

    private fun resolveEntity(unit: TreeUnit, from: Shape3): Entity {
        // Identity check: a shape cannot be both ends of its own line.
        if (unit === from) {
            throw newToolError("the shape \"${firstLine(from)}\" is both ends of the line; a line joins two boxes")
        }
        if (unit !is Shape3 && unit !is AbstractTable) {
            throw newToolError(
                "the box \"${unit.name}\" is neither a shape, a table nor a view, and a flow line " +
                    "ends in one of those"
            )
        }
        // Only shapes and tables reach this cast.
        return unit as Entity
    }

    /**
     * A line ending in a shape carries no operations and no columns; naming
     * them is an error rather than something quietly dropped.
     */
    private fun checkLineKind(from: Shape3, arguments: DiagramCreateLineArguments) {
        val named = listOfNotNull(
            "operations".takeIf { arguments.operations.isNotEmpty() },
            "columns".takeIf { arguments.columns.isNotEmpty() }
        )
        if (named.isNotEmpty()) {
            throw newToolError(
                "the line ends in the shape \"${firstLine(from)}\", and only a line " +
                    "to a table or a view carries operations and columns; leave out the " +
                    named.joinToString(" and ")
            )
        }
    }

    /**
     * The failure for a column the table lacks, listing the columns it has.
     */
    private fun columnNotFound(table: AbstractTable, requested: String): DetailedException {
        // Column names, kept in table order, are both listed in the message and given as
        // candidates in the structured failure.
        val names = table.columns.map { it.name }
        val message = "\"${table.nameWithSchemaName}\" has no column \"$requested\"; its columns: " +
            names.joinToString { "\"$it\"" }
        val found = NotFound(
            what = "column \"$requested\" of \"${table.nameWithSchemaName}\"",
            nearest = names
        )
        return DetailedException(message, JsonEncoder.encode(NotFound.serializer(), found))
    }

    /**
     * First line of the shape's text, the name an address gives the shape.
     */
    private fun firstLine(shape: Shape3): String =
        (shape.comment ?: "").lineSequence().first()

    companion object
}

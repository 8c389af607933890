/*
 * buildFlowLine turns a diagram RelationLine into a FlowLine. The direction and each operation
 * pass through the enum converters, each column becomes its nameWithPath, and the target entity
 * becomes a FlowLineEnd. That end gets an Address only when a label is given and the line's
 * diagram holds a depiction of the entity. The address comes from one of two Address factories
 * that fill arguments by position: one for shapes and one for tables or views.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowDirection
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowLine
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowLineEnd
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowOperation
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.TreeUnit

/** Maps flow directions and operations to the diagram's and back, and builds a [FlowLine] from a diagram line. */
object FlowLineBuilder {

    /**
     * Each pair of converters is a one-to-one inverse. Because the when expressions must be
     * exhaustive, a new enum constant fails to compile until it is mapped both ways.
     */
    fun toLineDirection(direction: FlowDirection): Direction2 = when (direction) {
        FlowDirection.OUT -> Direction2.Out
        FlowDirection.IN -> Direction2.In
    }

    fun toFlowDirection(direction: Direction2): FlowDirection = when (direction) {
        Direction2.Out -> FlowDirection.OUT
        Direction2.In -> FlowDirection.IN
    }

    fun toCrudOperation(operation: FlowOperation): CrudOperation2 = when (operation) {
        FlowOperation.CREATE -> CrudOperation2.Create
        FlowOperation.READ -> CrudOperation2.Read
        FlowOperation.UPDATE -> CrudOperation2.Update
        FlowOperation.DELETE -> CrudOperation2.Delete
    }

    fun toFlowOperation(operation: CrudOperation2): FlowOperation = when (operation) {
        CrudOperation2.Create -> FlowOperation.CREATE
        CrudOperation2.Read -> FlowOperation.READ
        CrudOperation2.Update -> FlowOperation.UPDATE
        CrudOperation2.Delete -> FlowOperation.DELETE
    }

    fun buildFlowLine(line: RelationLine, label: String?): FlowLine {
        // The cast requires targetEntity to be a TreeUnit, or it throws ClassCastException. A
        // non-null depiction from the line's own diagram is what counts as the end having a box.
        val end = buildLineEnd(line.targetEntity, line.shape.diagram.getDepictIncludingShapeFor(line.targetEntity as TreeUnit) != null, label)
        val direction = toFlowDirection(line.direction)
        val operations = line.operations.map { toFlowOperation(it) }
        val columns = line.columns.map { it.nameWithPath }
        // The label argument feeds only the end's address; the FlowLine's own label comes from
        // line.name, and its drawn flag comes from isShown.
        return FlowLine(end, direction, operations, columns, line.isControl, line.name, line.isShown)
    }

    // A shape end is named by the first line of its comment, a table or view end by its name and schema.
    private fun buildLineEnd(entity: Entity, hasBox: Boolean, label: String?): FlowLineEnd {
        if (entity is Shape3) {
            val comment = entity.comment ?: ""
            // lineSequence on an empty string yields one empty line, so a shape with no comment
            // gets an empty name rather than an exception. A comment "Load orders" followed by
            // "nightly" gives "Load orders".
            val firstLine = comment.lineSequence().first()
            return FlowLineEnd(shape = firstLine, address = resolveAddress(label, hasBox) { createAddress(firstLine, it) })
        }
        val schema = schemaNameOf(entity)
        return FlowLineEnd(table = entity.name, schema = schema, address = resolveAddress(label, hasBox) { createEntityAddress(entity, schema, it) })
    }

    // No address without a value, without a box on the diagram, or when the address is rejected.
    private fun resolveAddress(label: String?, hasBox: Boolean, function: (String) -> Address): Address? {
        // The factory runs only in this branch. Only IllegalArgumentException becomes null; any
        // other exception from building the address propagates.
        if (label != null && hasBox) return try {
            function(label)
        } catch (e: IllegalArgumentException) {
            null
        }
        return null
    }

    /**
     * Address takes its arguments by position: here the label goes 11th and the shape text 17th,
     * and every other argument is null.
     */
    private fun createAddress(text: String?, label: String): Address =
        Address(
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            label,
            null,
            null,
            null,
            null,
            null,
            text
        )

    /**
     * This uses the same positions, but with the entity name 12th and the schema 13th beside the
     * label, and no shape text.
     */
    private fun createEntityAddress(entity: Entity, schema: String?, label: String): Address =
        Address(
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            label,
            entity.name,
            schema,
            null,
            null,
            null,
            null
        )
}

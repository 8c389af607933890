/*
 * Turns a Diagram into flat records for its tables, group boxes, callouts and shapes, and reports
 * tables outside any group and pairs of items whose bounds overlap. Items marked for deletion are
 * dropped once in the constructor, and those lists and the depict-to-group map are then read by
 * every build and find method. Positions pass through toBounds, which shifts them by the diagram's
 * origin and rounds them to whole pixels.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.item.WireShapeStyle
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCallout
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramGroupBox
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramShape
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramTable
import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.diagram.model.Group
import com.alravia.dbschema.schema.Diagram
import kotlin.math.roundToInt

class DiagramSnapshotBuilder(diagram: Diagram) {

    /**
     * Point returned by DrawingOrigin.minCorner; toBounds subtracts it from every x and y.
     */
    private val origin = DrawingOrigin.minCorner(diagram)
    private val depicts = diagram.depicts.filter { !it.isMarkedForDeletion }
    private val groups = diagram.groups.filter { !it.isMarkedForDeletion }
    private val callouts = diagram.callouts.filter { !it.isMarkedForDeletion }
    private val shapes = diagram.shapes.filter { !it.isMarkedForDeletion }
    /**
     * Keys come from each group's own depict list; if one depict is listed by two groups, toMap
     * keeps the later group.
     */
    private val depictGroups: Map<Depict, Group> = groups.flatMap { group -> group.depicts.map { it to group } }.toMap()

    fun buildTables(): List<DiagramTable> = depicts.map { toDiagramTable(it, depictGroups[it]) }

    fun buildGroups(): List<DiagramGroupBox> = groups.map { toDiagramGroupBox(it) }

    fun buildCallouts(): List<DiagramCallout> = callouts.map { toDiagramCallout(it) }

    fun buildShapes(): List<DiagramShape> = shapes.map { toDiagramShape(it) }

    /**
     * Null, rather than an empty list, when there are no groups; an empty list means every table
     * is in some group.
     */
    fun findUngroupedTables(): List<String>? =
        if (groups.isEmpty()) null else depicts.filter { it !in depictGroups }.map { qualifiedName(it.entity) }

    /**
     * Compares pairs only within two sets: tables, callouts and shapes together, and groups
     * together. It then checks tables against groups that don't contain them, so groups are never
     * compared with callouts or shapes. A set of n items takes n(n-1)/2 checks.
     */
    fun findOverlaps(): List<List<String>> {
        val elements = depicts.map { PositionedLabel("table " + qualifiedName(it.entity), it.position) } +
            callouts.map { PositionedLabel("callout " + it.comment.firstLine(), it.position) } +
            shapes.map { PositionedLabel("shape " + it.comment.firstLine(), it.frame().position) }
        val groupLabels = groups.map { PositionedLabel("group " + it.name, it.position) }

        val overlaps = mutableListOf<List<String>>()
        for (set in listOf(elements, groupLabels)) {
            for (i in set.indices) {
                // Starting at i + 1 checks each unordered pair once and never an item against
                // itself.
                for (j in i + 1 until set.size) {
                    if (set[i].position.overlaps(set[j].position)) {
                        overlaps.add(listOf(set[i].text, set[j].text))
                    }
                }
            }
        }

        for (box in groups) for (table in depicts) {
            // A table lying inside its own group box is expected, so only other boxes count.
            if (table !in box.depicts && table.position.overlaps(box.position)) {
                overlaps.add(listOf("table " + qualifiedName(table.entity), "group " + box.name))
            }
        }
        return overlaps
    }

    private fun toDiagramTable(table: Depict, box: Group?): DiagramTable {
        // Schema is filled only when the entity is an AbstractTable; otherwise it is null.
        val core = table.entity as? AbstractTable
        val bounds = table.position.toBounds()
        // Color is null for the default depict color, so only custom colors are written; group
        // boxes always carry a color.
        return DiagramTable(
            schema = core?.schema?.nameWithCatalog,
            name = table.entity.name,
            x = bounds.x,
            y = bounds.y,
            width = bounds.width,
            height = bounds.height,
            color = if (table.color != Depict.defaultColor) ColorHexCodec.toHex(table.color) else null,
            group = box?.name,
        )
    }

    private fun toDiagramGroupBox(box: Group): DiagramGroupBox {
        val bounds = box.position.toBounds()
        return DiagramGroupBox(
            name = box.name,
            x = bounds.x,
            y = bounds.y,
            width = bounds.width,
            height = bounds.height,
            color = ColorHexCodec.toHex(box.color),
            tables = box.depicts.map { qualifiedName(it.entity) },
        )
    }

    private fun toDiagramCallout(callout: Callout2): DiagramCallout {
        val bounds = callout.position.toBounds()
        return DiagramCallout(
            text = callout.comment.orEmpty(),
            x = bounds.x,
            y = bounds.y,
            width = bounds.width,
            height = bounds.height,
            attachedTo = describe(callout),
        )
    }

    /**
     * Style is the first WireShapeStyle whose shape equals the shape's style; first throws
     * NoSuchElementException when none matches.
     */
    private fun toDiagramShape(shape: Shape3): DiagramShape {
        val bounds = shape.frame().position.toBounds()
        return DiagramShape(
            text = shape.comment.orEmpty(),
            style = WireShapeStyle.values().first { it.shape == shape.style },
            color = ColorHexCodec.toHex(shape.color),
            x = bounds.x,
            y = bounds.y,
            width = bounds.width,
            height = bounds.height,
        )
    }

    /**
     * A null comment becomes empty, and an empty string still yields one empty line, so first
     * never throws.
     */
    private fun String?.firstLine(): String = this.orEmpty().lineSequence().first()

    /**
     * Only x and y are shifted; sizes are just rounded. For example, x 130.6 with origin x 20
     * gives 110.6, rounded to 111.
     */
    private fun Bounds2.toBounds(): IntBounds = IntBounds(
        x = (x - origin.x).roundToInt(),
        y = (y - origin.y).roundToInt(),
        width = width.roundToInt(),
        height = height.roundToInt(),
    )
}

/** A box in whole pixels, measured from the diagram's origin. */
private data class IntBounds(val x: Int, val y: Int, val width: Int, val height: Int)

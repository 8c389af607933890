package unnamed

import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.diagram.model.TreeUnit
import kotlin.math.floor

/**
 * What the pane hits at a point: the [unit] drawn topmost there, the [part] of a table or a
 * column's row that the point is on, and the table [depict] that holds it; all null over open
 * space.
 */
data class ElementHit(val unit: TreeUnit?, val part: NodeElement?, val depict: Depict?)

/**
 * What a click at ([x], [y]), in the canvas' pixels, reaches: a callout above everything, then the
 * tables and shapes, [front] above the others (a press brings its table to the front), then the
 * relation lines, then the groups below them.
 */
fun DiagramPane2.elementAt(x: Double, y: Double, front: Depict?): ElementHit {
    val modelX = (x + offsetX) / zoom()
    val modelY = (y + offsetY) / zoom()
    drawing.callouts.lastOrNull { it.position.contains(modelX, modelY) }?.let { return ElementHit(it, null, null) }
    val depicts = listOfNotNull(front) + drawing.depicts.asReversed().filter { it !== front }
    depicts.firstOrNull { it.position.contains(modelX, modelY) }?.let { return depictHit(it, modelX, modelY) }
    drawing.routing.findRelationsAt(modelX, modelY, true).firstOrNull()?.let { return ElementHit(it, null, null) }
    drawing.groups.lastOrNull { it.position.contains(modelX, modelY) }?.let { return ElementHit(it, null, null) }
    return ElementHit(null, null, null)
}

/** What a click at ([x], [y]) in the canvas' pixels reaches, with the tables in their own order. */
fun DiagramPane2.hitTest(x: Double, y: Double): ElementHit = elementAt(x, y, null)

/**
 * The row of a table under a model point, one grid cell per row below the two cells of the
 * header, and the cell of the row: the foreign key cell at the right end; at the left, the check
 * box on a pane that draws them, the collapse toggle of a collapsable column, or the index cell.
 */
private fun DiagramPane2.depictHit(depict: Depict, modelX: Double, modelY: Double): ElementHit {
    val entity = depict.entity
    if (entity is Shape3) return ElementHit(entity, null, depict)
    val cell = RelationRouting.gridSize
    val position = depict.position
    val row = floor((modelY - position.y) / cell).toInt() - 2
    val attributes = depict.visibleAttributes
    if (row < 0 || row >= attributes.size) {
        val strip = row >= attributes.size && depict.hiddenAttributes.isNotEmpty()
        return ElementHit(entity, if (strip) NodeElement.moreColumns else NodeElement.column, depict)
    }
    val attribute = attributes[row]
    val dx = modelX - position.x
    val toggleIndent = cell + RelationRouting.indentStep * (1 + AttributeDepth.depthOf(attribute))
    val part = when {
        dx >= position.width - cell -> NodeElement.fk
        isSelectionMode && dx < cell -> NodeElement.checkbox
        isSelectionMode && attribute.isCollapsable && dx < 2 * cell -> NodeElement.collapse
        isSelectionMode -> NodeElement.column
        attribute.isCollapsable && dx < toggleIndent -> NodeElement.collapse
        !attribute.isCollapsable && dx < cell -> NodeElement.index
        else -> NodeElement.column
    }
    return ElementHit(attribute, part, depict)
}

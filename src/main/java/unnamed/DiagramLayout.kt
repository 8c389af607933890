package unnamed

import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.diagram.model.Depictable
import com.alravia.dbschema.diagram.model.Drawing
import com.alravia.dbschema.diagram.model.Group

/**
 * Places new items of a drawing on a grid so that they keep clear of everything
 * already drawn on it.
 */
class DiagramLayout(drawing: Drawing) {

    companion object {
        // Coordinates are rounded up to whole grid cells of 10 px.
        private fun snapUpToGrid(value: Double): Double = Math.ceil(value / 10.0) * 10.0

        /**
         * For example, 3 units give 30 px.
         */
        private fun sizeOfUnits(units: Int): Double = units * 10.0

        // Gap left beside a shape, wider the more items it holds.
        private fun measureBoxSize(items: List<*>): Double = sizeOfUnits(2 + items.size)
    }

    private val shapes = mutableListOf<Depictable>()

    /**
     * Everything already drawn, including groups, is an obstacle for new placements.
     */
    init {
        shapes.addAll(drawing.depicts)
        drawing.shapes.forEach { shapes.add(it.depict) }
        shapes.addAll(drawing.callouts)
        shapes.addAll(drawing.groups)
    }

    /**
     * Places a table beside a shape. A table the shape reads goes left of it when
     * that does not reach past the leftmost item drawn; otherwise it goes right.
     */
    fun placeBeside(shape: Shape3, depict: Depict, direction: Direction2) {
        val depicted = shape.depict.position
        val distance = measureBoxSize(shape.lines)
        // Left edge the table would have if placed left of the shape, keeping the gap.
        val near = depicted.x - distance - depict.position.width

        val high = depicted.x + depicted.width + distance

        val neighbours = collectPositions(depict).map { s -> s.x }

        // Leftmost x among other items and the shape; going left may not pass it.
        val used = (neighbours + depicted.x).min()
        placeAvoidingOverlap(depict, if (direction == Direction2.In && near >= used) near else high, depicted.y)
    }

    /**
     * Lays the groups out top to bottom in three columns: tables read, the shape,
     * tables written.
     */
    fun layoutGroups(groups: List<ShapeLinks>) {
        // The gap grows with the size list of every shape together, e.g. 5 items in all give (2 +
        // 5) * 10 = 70 px.
        val measure = measureBoxSize(groups.flatMap { it.shape.lines })
        val problem = computeExtent(measure)
        val reads = groups.flatMap { it.incoming }.maxOfOrNull { d -> d.position.width } ?: 0.0
        val shapeWidth = groups.maxOfOrNull { it.shape.depict.position.width } ?: 0.0

        // Without any read table the shapes take the first column.
        val free = problem.x
        // For example, free 100, widest read table 80 and gap 70 put the shapes at 250.
        val flow = if (reads > 0) snapUpToGrid(free + reads + measure) else free
        val drawn = snapUpToGrid(flow + shapeWidth + measure)

        var cursor = problem.y
        for (system in groups) {
            placeAvoidingOverlap(system.shape.depict, flow, cursor)
            for (pin in system.incoming) placeAvoidingOverlap(pin, free, cursor)
            for (pin in system.outgoing) placeAvoidingOverlap(pin, drawn, cursor)
            val everything = system.incoming + system.outgoing + system.shape.depict
            // Next group starts 40 px below the lowest item of this one, rounded up to the grid.
            cursor = snapUpToGrid((everything.maxOf { d -> d.position.y + d.position.height } + sizeOfUnits(4)))
        }
    }

    /**
     * Moves the depict to the given spot on the grid, pushed down below anything it
     * would overlap, and records it as drawn.
     */
    private fun placeAvoidingOverlap(depict: Depict, x: Double, y: Double) {
        // Width and height are kept; only the corner is snapped.
        val depicted = Bounds2(snapUpToGrid(x), snapUpToGrid(y), depict.position.width, depict.position.height)
        val occupied = shapes.filter { d -> d !== depict && !d.isMarkedForDeletion }
                .map { Bounds2(it.position).apply { grow(sizeOfUnits(2), sizeOfUnits(2)) } }
        while (true) {
            val neighbour = occupied.firstOrNull { s -> s.overlaps(depicted) } ?: break
            // The depict only moves down, never sideways, so the loop ends once it passes every
            // obstacle below its x range.
            depicted.setLocation(depicted.x, snapUpToGrid(neighbour.y + neighbour.height))
        }
        depict.moveTo(depicted.x, depicted.y)
        // Recorded so later placements avoid it too.
        shapes.add(depict)
    }

    /**
     * Where new items start: right of everything drawn, level with the topmost item
     * that is not a group.
     */
    private fun computeExtent(marginAfter: Double): DoublePoint2 {
        val positions = shapes.filter { !it.isMarkedForDeletion }.map { it.position }
        // On an empty drawing new items start at 30, 30.
        if (positions.isEmpty()) return DoublePoint2(sizeOfUnits(3), sizeOfUnits(3))
        val problem = positions.maxOf { it.x + it.width }
        // Groups are skipped for the top edge unless nothing else is drawn.
        val anchors = collectPositions(null).ifEmpty { positions }
        val flow = anchors.minOf { it.y }
        return DoublePoint2(snapUpToGrid(problem + marginAfter), snapUpToGrid(flow))
    }

    /** Positions of everything drawn except groups, deleted items and [exclude]. */
    private fun collectPositions(exclude: Depict?) =
            shapes.filter { d -> d !is Group && d !== exclude && !d.isMarkedForDeletion }.map { it.position }
}

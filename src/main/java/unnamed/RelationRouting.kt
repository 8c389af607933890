package unnamed

import com.alravia.dbschema.diagram.model.Drawing
import com.alravia.dbschema.diagram.model.Relation
import com.alravia.dbschema.diagram.model.Relation.VirtualType
import com.alravia.dbschema.schema.RelationCardinality
import com.alravia.dbschema.schema.RelationType
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.math.truncate

/**
 * Orthogonal relation-line routing engine.
 *
 * The diagram is rasterised into a grid of cells (width x rows). Each cell
 * packs a state bit-field:
 *
 *  - bits 8-9   : direction planned for a line entering this cell
 *  - bits 10-11 : forward direction (0 up, 1 right, 2 down, 3 left, see [dirX]/[dirY])
 *  - bits 12-13 : backward direction (see [reverseDirX]/[reverseDirY])
 *  - bit  17    : the route's text label is placed here
 *  - bits 20-23 : state: 0 empty, 1 line, 2 crossing (keeps direction), 3 fork, 8 end, 9 start
 *  - bits 24-26 : cardinality
 *  - bit  27    : many-to-many relation
 *  - bits 28-29 : relation flags 1 and 2
 *  - bits 32-33 : visit markers
 *  - bit  34    : control line
 *  - bit  36    : virtual relation
 *  - bit  37    : line color taken from the palette
 *  - bits 38-39 : virtual type
 *  - bits 40+   : palette color index
 *
 * Each routed relation keeps a [RouteInfo] describing its start/end cell, the
 * direction it leaves/ends on, and a label.
 *
 * A consumer supplies a [GraphicsSink] plus an [EntityWidthFunction]; the routing
 * algorithms and hit-testing live here in core, while drawing is delegated to the
 * caller.
 */
class RelationRouting(private val drawing: Drawing) {

    /**
     * Writes are synchronized so a state change is seen by the hit-test and trace loops, which
     * recheck it on every step.
     */
    var connectionState = ConnectionState.NotConnected
        @Synchronized set

    var width = 0
    var rows = 0

    // Grid cells indexed [x][y]; see the class comment for the bit layout.
    var cells: Array<LongArray> = Array(0) { LongArray(0) }
    val relationRoutes = ConcurrentHashMap<Relation, RouteInfo>()
    /**
     * Sized to match cells; the class only declares it here.
     */
    var bendCounts: Array<IntArray> = Array(0) { IntArray(0) }
    /**
     * Reused across calls, so the list returned by findRelationsAt is overwritten by the next
     * hit-test.
     */
    private val hits = ArrayList<Relation>()
    private var visitCounts: Array<IntArray> = Array(0) { IntArray(0) }

    /** Hit-test: which relation lines pass under the given diagram coordinates. */
    fun findRelationsAt(x: Double, y: Double, withText: Boolean): List<Relation> {
        hits.clear()
        // Pixel coordinates become cell indices by truncation; negative values below one cell
        // still land on cell 0.
        val gx = (x / gridSize).toInt()
        val gy = (y / gridSize).toInt()
        // A direction of -1 makes traceRoute take the starting cell's own backward direction.
        traceRoute(gx, gy, -1)
        if (withText) {
            val showText = findRelationAt(x.toInt(), y.toInt())
            if (showText != null) hits.add(showText)
        }
        return hits
    }

    private fun findRelationAt(x: Int, y: Int): Relation? {
        // Label hit-testing runs only while some or all routes are connected; otherwise no
        // relation is returned.
        if (connectionState == ConnectionState.ConnectedAll || connectionState == ConnectionState.ConnectedSome) {
            for (line in relationRoutes.keys) {
                if (relationRoutes[line]!!.hitTest(x, y)) return line
            }
        }
        return null
    }

    /** Recursively follow a routed line and collect every relation crossing this point. */
    private fun traceRoute(x: Int, y: Int, dir: Int) {
        // Points outside the grid or on empty cells yield no hits.
        if (!connectionState.isConnected || x !in 0..<width || y !in 0..<rows) return
        var dir = dir
        var x = x
        var y = y
        var cell = cells[x][y]
        if ((cell and 0xf00000L) == 0L) return
        if (dir == -1) dir = ((cell shr 12) and 3).toInt()
        // Step budget of 700 keeps a malformed grid from looping forever; the trace stops quietly
        // when it runs out.
        var break_ = 700
        // Walks backwards until the start cell (state 9) is reached.
        while (((cell and 0xf00000L) != 0x900000L) && break_-- > 0) {
            if (!connectionState.isConnected) return
            val nx = x + reverseDirX[dir]
            val ny = y + reverseDirY[dir]
            if (nx !in 0..<width || ny !in 0..<rows) break
            x = nx
            y = ny
            cell = cells[x][y]
            // At a fork, every route ending in this cell joins the same line, so each one is added
            // and traced back too; hits.add returning false stops repeated recursion for a
            // relation already collected.
            if ((cell and 0xf00000L) == 0x300000L) {
                for ((key, value) in relationRoutes) {
                    if ((value.endX == x) && (value.endY == y)) {
                        if (hits.add(key)) {
                            traceRoute(value.endX, value.endY, value.endDirection)
                        }
                    }
                }
            }
            // Crossing cells keep the incoming direction because their stored direction belongs to
            // the other line.
            val dir_ = if ((cell and 0xf00000L) == 0x200000L) dir else ((cell shr 12) and 3).toInt()
            dir = dir_
        }
        // The cell where the walk stopped is matched against route start cells to add the relation
        // itself.
        for ((key, value) in relationRoutes) {
            if ((value.startX == x) && (value.startY == y)) {
                hits.add(key)
            }
        }
    }

    /**
     * Walks a route from its start cell to its end cell, setting or clearing the
     * two visit marker bits on each cell passed.
     *
     * @param visitReached     sets the visit end marker bit if true, clears it otherwise
     * @param visitWithCounter sets the visit counter bit if true, clears it otherwise
     * @return the number of steps, or 0 if the route is unknown or leaves the grid
     */
    fun walkRoute(route: Relation, visitReached: Boolean, visitWithCounter: Boolean): Int {
        // Walk from the start to the end cell orthogonally.
        var status = relationRoutes[route]
        if (status == null) return 0
        var x = status.startX
        var y = status.startY
        // The forward direction stored in the start cell sets the first step.
        var dir = ((cells[x][y] shr 10) and 3).toInt()
        markVisit(visitReached, visitWithCounter, x, y)
        var cntSteps = 0
        while (true) {
            val nx = x + dirX[dir]
            val ny = y + dirY[dir]
            // Leaving the grid counts as a broken route and returns 0 instead of a partial count.
            if (nx !in 0..<width || ny !in 0..<rows) {
                return 0
            }
            x = nx
            y = ny
            var cell = cells[x][y]
            // Step limit against endless loops
            cntSteps++
            if (cntSteps > 10200) {
                // The loop also stops after 10200 steps and then returns that count rather than 0.
                break
            }
            // A fork cell is only marked when its backward direction matches the current one.
            if (((cell and 0xf00000L) != 0x300000L) || (((cell shr 12) and 3).toInt() == dir)) {
                markVisit(visitReached, visitWithCounter, x, y)
            }
            if ((cell and 0xf00000L) == 0x800000L) {
                // has reached end cell
                break
            }
            // Crossings keep the current direction; every other cell supplies its forward
            // direction.
            val newDir = if ((cell and 0xf00000L) == 0x200000L) dir else ((cell shr 10) and 3).toInt()
            dir = newDir
        }
        return cntSteps
    }


    /**
     * Looks from the given cell in the given direction, skipping crossing cells.
     * If the first other occupied cell points back towards the given direction,
     * its bits are returned as a line cell, otherwise 0.
     */
    fun probeStraight(x: Int, y: Int, fromDirection: Int): Long {
        var dir = fromDirection
        var x = x
        var y = y
        x += dirX[dir]
        y += dirY[dir]
        // No bounds check here, so the caller must make sure the probe stays inside the grid.
        var cell = cells[x][y]
        while ((cell and 0xf00000L) == 0x200000L) {
            x += dirX[dir]
            y += dirY[dir]
            cell = cells[x][y]
        }
        if ((cell and 0xf00000L) != 0L) {
            // The result keeps the cell's other bits but clears the state, cardinality,
            // many-to-many, flag, visit and control fields, then sets state 1 (line).
            if (fromDirection == oppositeDir[(cell shr 10 and 3).toInt()]) return cell and 0x8c0ffffffL.inv() or 0x100000L
        }
        return 0
    }


    /**
     * Returns the relation cardinality for a routed connector.
     */
    fun getEndCardinality(route: Relation, end: Boolean): RelationCardinality {
        // An unknown relation reports ZeroMore instead of failing.
        val status = relationRoutes[route] ?: return RelationCardinality.ZeroMore
        if (end) return cardinalityFromFlags(cells[status.endX][status.endY])
        return cardinalityFromFlags(cells[status.startX][status.startY])
    }

    fun cardinalityFromFlags(cell: Long): RelationCardinality {
        // Bits 24-26 hold the cardinality mask written by getCellFlagRelationType.
        val value = (cell and 0x7000000L).toInt()
        return RelationCardinality.Companion.fromMask(value)
    }

    /**
     * Checks if a route exists for the relation.
     */
    fun hasRelation(relation: Relation): Boolean {
        return relationRoutes.containsKey(relation)
    }


    /**
     * Validates, if a route is fully calculated.
     *
     * @param relation The relation whose route is verified
     * @return true, if the route exists and its end cell is in the end state.
     */
    fun isRouteComplete(relation: Relation): Boolean {
        val status = relationRoutes[relation]
        return status != null && (cells[status.endX][status.endY] and 0xf00000L) == 0x800000L
    }


    /**
     * Paints the visual route path as a sequence of segments through grid cells.
     */
    fun drawSegment(route: RelationLine, g: GraphicsSink, widths: EntityWidthFunction) {
        val status = relationRoutes[route] ?: return
        val edgeDir = oppositeDir[status.startDirection]
        // Width of the start entity on the side facing the line, so the line begins at its edge
        // instead of the cell centre.
        val entityWidth = widths.of(route.startEntity, edgeDir)

        // Step 1: Walk the line, starting outside the start entity by its width
        val lastMove = walkToEnd(route, g, entityWidth) ?: return
        val lastDir = lastMove.direction

        // Step 2: Extend from the end cell towards the end entity, less half a cell
        val endWidth = widths.of(route.endEntity, lastDir) - gridSize / 2
        // Incomplete routes or entities narrower than half a cell get no extension.
        if (isRouteComplete(route) && endWidth > 0.0) {
            val outward = lastDir
            g.moveTo2(
                (lastMove.x * gridSize + dirX[outward] * endWidth),
                (lastMove.y * gridSize + dirY[outward] * endWidth)
            )
        }
    }

    /**
     * Draws an arrow marker at the end of a complete route.
     */
    fun drawEndMarker(route: RelationLine, g: GraphicsSink, widths: EntityWidthFunction) {
        if (!isRouteComplete(route)) return

        // Step 1: Walk to the end of the line without drawing.
        val endMove = walkToEnd(route, nullSink) ?: return

        // Tip of the marker, at the end entity
        val cardinalityLength = widths.of(route.endEntity, endMove.direction)
        val tx = endMove.x * gridSize + dirX[endMove.direction] * cardinalityLength
        val ty = endMove.y * gridSize + dirY[endMove.direction] * cardinalityLength

        // Offsets (dx1, dy1, dx2, dy2) of the two other corners, relative to the tip
        val offset = cornerOffsets[endMove.direction]
        g.lineTo2((tx + offset[0] * gridSize), (ty + offset[1] * gridSize))
        g.moveTo2(tx, ty)
        g.moveTo2((tx + offset[2] * gridSize), (ty + offset[3] * gridSize))
        g.moveTo2((tx + offset[0] * gridSize), (ty + offset[1] * gridSize))
    }

    /**
     * Draws the route's path into the given sink.
     * @see .drawSegment
     * @see .walkToEnd
     */
    fun walkFromStart(route: Relation, g: GraphicsSink) {
        walkToEnd(route, g)
    }

    /**
     * Walks the route from its start cell to its end cell, drawing straight and
     * rounded corner segments.
     *
     * @param initialOffset pixel offset from the route's start cell, against its start direction
     * @return position info (x, y, direction) at the line end, or null if the relation has no route
     */
    private fun walkToEnd(route: Relation, g: GraphicsSink, initialOffset: Double = 0.0): GridPoint? {
        val status = relationRoutes[route] ?: return null

        // Start from the route's start cell and direction
        var currentX = status.startX
        var currentY = status.startY
        var direction = status.startDirection
        var lastX = currentX  // position before last move (for endpoint marker logic)
        var lastY = currentY

        // Move to the starting position with optional offset
        g.lineTo2(currentX * gridSize - dirX[direction] * initialOffset, currentY * gridSize - dirY[direction] * initialOffset)

        // Walk steps until we reach the end cell
        for (id in 2000 downTo 1) { // safety limit
            val nextX = currentX + dirX[direction]
            val nextY = currentY + dirY[direction]
            if (nextX !in 0 until width || nextY !in 0 until rows) break
            currentX = nextX
            currentY = nextY

            val cell = cells[currentX][currentY]

            // Determine new direction: a crossing cell keeps the current one, otherwise extract from cell
            val newDirection = if ((cell and 0xf00000L) == 0x200000L) {
                direction
            } else {
                ((cell shr 10) and 3).toInt()
            }

            // Direction changed: draw a corner arc segment
            if (newDirection != direction) {
                // The corner runs from the midpoint of the incoming edge to the midpoint of the
                // outgoing edge. For example, with gridSize 19, coming from (4,5) into (5,5) and
                // turning down, it spans (90.0, 95.0) to (95.0, 104.5).
                val prevMidX = (lastX + currentX) * gridSize / 2.0
                val prevMidY = (lastY + currentY) * gridSize / 2.0
                val nextMidX = (currentX + dirX[newDirection] + currentX) * gridSize / 2.0
                val nextMidY = (currentY + dirY[newDirection] + currentY) * gridSize / 2.0

                g.moveTo2(prevMidX, prevMidY)
                g.strokeRect(currentX * gridSize, currentY * gridSize, nextMidX, nextMidY)
            }

            if (currentX == status.endX && currentY == status.endY) {
                // Reached the end: determine termination style
                val endsAtCorner = (cell and 0xf00000L) == 0x800000L
                // A plain end cell stops at its centre; any other cell at the route's end is drawn
                // one cell further along the new direction.
                val termX = if (endsAtCorner) currentX else currentX + dirX[newDirection]
                val termY = if (endsAtCorner) currentY else currentY + dirY[newDirection]

                g.moveTo2(termX * gridSize, termY * gridSize)
                break
            }

            direction = newDirection
            lastX = currentX
            lastY = currentY
        }

        return GridPoint(currentX, currentY, direction)
    }

    /**
     * Marks a relation's path in the grid. Plotting goes from the end cell backwards,
     * following the planned directions, until a cell flagged for the text label is
     * reached; that cell becomes the start and the route is registered with the drawing.
     * The walk stops without registering when it leaves the given bounds.
     */
    fun markRoute(relation: Relation, startX: Int, startY: Int, startDirection: Int, r: GridBounds2) {
        var lastDirection = startDirection
        var x = startX
        var y = startY

        // Flag bits shared by every cell of this relation.
        val flags_row = getCellFlagRelationType(relation)
        // End-cell work comes first; the loop below plots backwards from here.
        val cell = cells[x][y]
        // Mark the end cell, or turn an existing line cell into a fork
        cells[x][y] = if ((cell and 0xf00000L) == 0x100000L) {
            // Joining an existing line makes this cell a fork: the old state is cleared and the
            // forward and backward directions of the other line are kept.
            cell and 0xfff0fffffL or 0x300000L or flags_row
        } else {
            0x800000L or (startDirection.toLong() shl 12) or (startDirection.toLong() shl 10) or flags_row
        }

        // The next step must stay inside r; if it would leave, the loop ends with no route
        // registered.
        while (x + reverseDirX[lastDirection] < r.left + r.width && x + reverseDirX[lastDirection] >= r.left && y + reverseDirY[lastDirection] < r.top + r.height && y + reverseDirY[lastDirection] >= r.top) {
            x += reverseDirX[lastDirection]
            y += reverseDirY[lastDirection]

            val neighborCell = cells[x][y]
            // Bits 8-9 hold the direction planned for the line into this cell and become the next
            // backward step.
            val neighborFromDirection = (neighborCell shr 8).toInt() and 3
            // Bit 17 marks the label cell, which also ends the route as its start.
            if ((neighborCell and 0x20000L) > 0L) {
                val label = if (relation is RelationLine) {
                    relation.getLabel()
                } else {
                    when (drawing.lineTextType) {
                        RelationProperty.cascade -> relation.cascadeText
                        RelationProperty.fk_name -> relation.getDisplayName(drawing)
                        RelationProperty.columns -> relation.columnsName
                        else -> ""
                    }
                }
                cells[x][y] = if ((neighborCell and 0xf00000L) == 0x100000L) {
                    neighborCell and 0xfff0fffffL or 0x300000L or flags_row or (lastDirection.toLong() shl 10)
                } else {
                    0x900000L or (neighborFromDirection.toLong() shl 12) or (lastDirection.toLong() shl 10) or flags_row
                }
                val route = RouteInfo(x, y, lastDirection, startX, startY, startDirection, label)
                // The route is registered on the drawing's routing instance, which need not be
                // this one.
                drawing.routing.relationRoutes[relation] = route
                break
            }
            if ((neighborCell and 0xf00000L) == 0L) {
                // Empty cell: becomes a line cell and continues in its planned direction
                cells[x][y] = (neighborCell and 0x203ffL.inv()) or 0x100000L or
                        (neighborFromDirection.toLong() shl 12) or
                        (lastDirection.toLong() shl 10) or flags_row
                lastDirection = neighborFromDirection
            } else {
                // Occupied cell: becomes a crossing cell
                cells[x][y] = (neighborCell and 0xfff0fffffL) or 0x200000L or flags_row
            }

        }
    }

    /** The tables' places, the relations and the label kind the grid was last routed for. */
    private var routedLayout = 0

    /**
     * Routes the relations between the tables of the drawing, when a table moved or came or went,
     * or a relation changed, since the last call. The grid is rebuilt over the tables; each relation
     * not hidden whose both tables show gets a line from the side of the table holding the foreign
     * key to the side of the table it references, through free cells, across other lines only at
     * right angles. The state becomes ConnectedAll, or ConnectedSome when a relation found no path.
     */
    fun connect() {
        val depicts = drawing.tableDepicts()
        // The lines of the flowchart shapes (a process to the tables it uses) are routed beside the foreign keys.
        val shapes = drawing.shapes.filter { !it.isMarkedForDeletion }.map { it.depict }
        val relations = depicts.flatMap { it.entity.relations }
            .filter { drawing.getDepictFor(it.targetEntity) != null && !drawing.isRelationHidden(it) } + drawing.shapes.flatMap { it.links }
        var layout = relations.hashCode() * 31 + drawing.lineTextType.hashCode()
        // A line edited in place (its direction or label, RelationDialog) is routed again: it is the same object.
        layout = layout * 31 + relations.map { if (it is RelationLine) "${it.direction}:${it.getLabel()}" else it.name }.hashCode()
        for (d in depicts + shapes) layout = layout * 31 + d.position.hashCode()
        if (layout == routedLayout && connectionState.isConnected) return
        routedLayout = layout
        connectionState = ConnectionState.Reconnecting
        var maxX = 0.0
        var maxY = 0.0
        for (d in drawing.depicts + shapes) {
            maxX = max(maxX, d.position.maxX)
            maxY = max(maxY, d.position.maxY)
        }
        width = (maxX / gridSize).toInt() + 8
        rows = (maxY / gridSize).toInt() + 8
        cells = Array(width) { LongArray(rows) }
        bendCounts = Array(width) { IntArray(rows) }
        visitCounts = Array(width) { IntArray(rows) }
        relationRoutes.clear()
        val blocked = Array(width) { BooleanArray(rows) }
        for (d in drawing.depicts + shapes) {
            val c = cellsOf(d.position)
            for (x in c.left..<c.left + c.width) for (y in c.top..<c.top + c.height) blocked[x][y] = true
        }
        var all = true
        for (relation in relations) {
            // A shape's line runs by its direction (RelationEnds): from the shape, or to it.
            val start = cellsOf(drawing.getDepictIncludingShapeFor(RelationEnds.getSourceEntity(relation)).position)
            val end = cellsOf(drawing.getDepictIncludingShapeFor(RelationEnds.getTargetEntity(relation)).position)
            if (!routeRelation(relation, start, end, blocked)) all = false
        }
        connectionState = if (all) ConnectionState.ConnectedAll else ConnectionState.ConnectedSome
    }

    /** The cells whose centres lie inside the rectangle, widened by a quarter cell. */
    private fun cellsOf(r: Bounds2): GridBounds2 {
        val left = max(0, kotlin.math.ceil((r.x - gridSize / 4) / gridSize).toInt())
        val top = max(0, kotlin.math.ceil((r.y - gridSize / 4) / gridSize).toInt())
        val right = kotlin.math.min(width - 1, kotlin.math.floor((r.maxX + gridSize / 4) / gridSize).toInt())
        val bottom = kotlin.math.min(rows - 1, kotlin.math.floor((r.maxY + gridSize / 4) / gridSize).toInt())
        return GridBounds2(left, top, right - left + 1, bottom - top + 1)
    }

    private fun GridBounds2.holds(x: Int, y: Int) = x in left..<left + width && y in top..<top + height

    /**
     * Searches the fewest-bends path from a free cell beside [start] to a free cell beside [end]
     * that it enters heading into [end]. Each cell reached keeps the direction it was entered in
     * (bits 8-9); the start cell leaves its table straight and gets the label bit (17), and
     * [markRoute] plots the path back from the end cell. False when no path is found.
     */
    private fun routeRelation(relation: Relation, start: GridBounds2, end: GridBounds2, blocked: Array<BooleanArray>): Boolean {
        // Entering direction + 1 per cell reached in this search; 0 for a cell not reached.
        val entered = Array(width) { IntArray(rows) }
        val seeds = HashSet<Long>()
        val queue = ArrayDeque<Long>()
        fun free(x: Int, y: Int) = x in 0..<width && y in 0..<rows && !blocked[x][y] && (cells[x][y] and 0xf00000L) == 0L
        fun seed(x: Int, y: Int, dir: Int) {
            if (!free(x, y) || entered[x][y] != 0) return
            entered[x][y] = dir + 1
            val key = x.toLong() shl 32 or y.toLong()
            seeds.add(key)
            queue.add(key)
        }
        for (x in start.left..<start.left + start.width) {
            seed(x, start.top - 1, 0)
            seed(x, start.top + start.height, 2)
        }
        for (y in start.top..<start.top + start.height) {
            seed(start.left - 1, y, 3)
            seed(start.left + start.width, y, 1)
        }
        var endX = -1
        var endY = -1
        var endDir = 0
        search@ while (queue.isNotEmpty()) {
            val key = queue.removeFirst()
            val cx = (key shr 32).toInt()
            val cy = key.toInt()
            val inDir = entered[cx][cy] - 1
            for (dir in 0..3) {
                // A start cell leaves its table straight; no line turns back on itself.
                if (dir == oppositeDir[inDir] || (dir != inDir && key in seeds)) continue
                var x = cx + dirX[dir]
                var y = cy + dirY[dir]
                while (x in 0..<width && y in 0..<rows && !blocked[x][y] && entered[x][y] == 0) {
                    val cell = cells[x][y]
                    if ((cell and 0xf00000L) == 0L) {
                        // A cell beside the end table is taken only by a line heading into it; others pass it straight.
                        val beside = (0..3).any { end.holds(x + dirX[it], y + dirY[it]) }
                        if (beside && !end.holds(x + dirX[dir], y + dirY[dir])) {
                            x += dirX[dir]
                            y += dirY[dir]
                            continue
                        }
                        entered[x][y] = dir + 1
                        if (end.holds(x + dirX[dir], y + dirY[dir])) {
                            endX = x
                            endY = y
                            endDir = dir
                            break@search
                        }
                        queue.add(x.toLong() shl 32 or y.toLong())
                    } else {
                        // Another line is crossed only at a right angle, on one of its straight cells.
                        val out = ((cell shr 10) and 3).toInt()
                        val into = ((cell shr 12) and 3).toInt()
                        if ((cell and 0xf00000L) != 0x100000L || out % 2 == dir % 2 || into % 2 == dir % 2) break
                        entered[x][y] = dir + 1
                    }
                    x += dirX[dir]
                    y += dirY[dir]
                }
            }
        }
        if (endX < 0) return false
        // Write the entering directions along the path back to its start cell, which takes the label bit.
        var x = endX
        var y = endY
        var dir = endDir
        while (true) {
            x += reverseDirX[dir]
            y += reverseDirY[dir]
            // A crossing, or a cell beside the end table passed straight, keeps the direction.
            if (entered[x][y] == 0 || (cells[x][y] and 0xf00000L) != 0L) {
                if ((cells[x][y] and 0xf00000L) == 0L) cells[x][y] = (cells[x][y] and 0x300L.inv()) or (dir.toLong() shl 8)
                continue
            }
            dir = entered[x][y] - 1
            cells[x][y] = (cells[x][y] and 0x300L.inv()) or (dir.toLong() shl 8)
            if ((x.toLong() shl 32 or y.toLong()) in seeds) break
        }
        cells[x][y] = cells[x][y] or 0x20000L
        markRoute(relation, endX, endY, endDir, GridBounds2(0, 0, width, rows))
        cells[x][y] = cells[x][y] and 0x20000L.inv()
        return relationRoutes.containsKey(relation)
    }

    private fun getCellFlagRelationType(relation: Relation): Long {
        // Flag bits shared by every cell of this relation.
        var flags_row = 0L
        if (relation.hasFlag(1)) flags_row = flags_row or 0x10000000L
        if (relation.hasFlag(2)) flags_row = flags_row or 0x20000000L
        if (relation.relationType == RelationType.ManyToMany) flags_row = flags_row or 0x8000000L
        flags_row = flags_row or relation.relationCardinality.mask.toLong()
        if (relation.isVirtual) flags_row = flags_row or 0x1000000000L
        when (relation.virtualType) {
            VirtualType.MANDANT -> {
                flags_row = flags_row or 0x4000000000L
            }

            VirtualType.AUDIT -> {
                flags_row = flags_row or 0x8000000000L
            }

            else -> {}
        }
        // Relation lines carry a palette color index taken from their owner's color.
        if (relation is RelationLine) {
            flags_row = flags_row or 0x2000000000L
            // The palette index starts at bit 40, above all other fields, so it cannot overlap
            // them.
            flags_row = flags_row or (ColorUtils.paletteIndex(relation.shape.color).toLong() shl 40)
            if (relation.isControl) flags_row = flags_row or 0x400000000L
        }
        return flags_row
    }

    /**
     * Returns the encoded cell state for grid coordinates.
     */
    fun getCell(x: Int, y: Int): Long {
        return cells[x][y]
    }

    private fun markVisit(markRelationEndReached: Boolean, markVisitCounter: Boolean, x: Int, y: Int) {
        if (markRelationEndReached) {
            // Bit 33 is the end-reached marker and bit 32 the visit counter; each is set or
            // cleared, never toggled.
            cells[x][y] = cells[x][y] or 0x200000000L
        } else {
            cells[x][y] = cells[x][y] and 0x200000000L.inv()
        }
        if (markVisitCounter) {
            cells[x][y] = cells[x][y] or 0x100000000L
        } else {
            cells[x][y] = cells[x][y] and 0x100000000L.inv()
        }
    }

    companion object {
        /**
         * Truncated to a whole pixel count: 19.0.
         */
        var gridSize: Double = 19.29.toInt().toDouble()

        /**
         * For example, 19 * 0.40 = 7.6, truncated to 7.0.
         */
        var gridMargin: Double = (gridSize * 0.40).toInt().toDouble()

        /** How far a nested column is drawn in from its parent: half a cell per level. */
        val indentStep: Double get() = gridSize / 2


        var defaultWidth = 1

        var MaxRed: Int = 255
        var MaxGreen: Int = 255


        val dirX = intArrayOf(0, 1, 0, -1)
        val dirY = intArrayOf(-1, 0, 1, 0)

        /**
         * Reverse scanning direction.
         */
        val reverseDirX = intArrayOf(0, -1, 0, 1)
        val reverseDirY = intArrayOf(1, 0, -1, 0)

        val oppositeDir = intArrayOf(2, 3, 0, 1)


        private val cornerOffsets = arrayOf(
            doubleArrayOf(-0.25, 0.50, 0.25, 0.50),
            doubleArrayOf(-0.50, -0.25, -0.50, 0.25),
            doubleArrayOf(-0.25, -0.50, 0.25, -0.50),
            doubleArrayOf(0.50, -0.25, 0.50, 0.25)
        )

        private val nullSink: GraphicsSink = NoOpGraphicsSink()

        /**
         * Recalculates the grid size from the given width (at least 9). The grid margin follows.
         *
         * @param width base width
         */
        fun updateGridSize(width: Double) {
            // The width is clamped to at least 9. For example, width 12 gives trunc(12 * 1.40 +
            // 1.09) = trunc(17.89) = 17; then gridMargin is trunc(6.8) = 6.
            gridSize = truncate(max(9.0, width) * 1.40 + 1.09)
            gridMargin = (gridSize * 0.4).toInt().toDouble()
        }

        /**
         * Rounds up to the next odd number of grid cells and returns it as a coordinate.
         *
         * @param value A pixel coordinate
         * @return The snapped pixel coordinate
         */
        fun snapToGrid(value: Double): Double {
            var value = value
            value = kotlin.math.ceil((value / gridSize).toDouble())
            // Even cell counts are bumped by one. With gridSize 19, value 40 gives ceil(2.105) =
            // 3, so the result is 57; value 20 gives 2, bumped to 3, so also 57.
            if (value % 2 == 0.0) value++
            return value * gridSize
        }
    }

}

package unnamed

import com.alravia.dbschema.schema.RelationCardinality
import javafx.scene.canvas.GraphicsContext

/** The notation of relation lines, as the diagram pane and the notation settings name it. */
typealias RelationNotation = IconStyle

/**
 * A notation for relation lines: how the pieces of a routed line are drawn in the cells of the
 * routing grid, and which glyph each end of a relation gets for its cardinality.
 *
 * Pieces are drawn in cell coordinates: the line runs through (0, 0), the middle of the cell, and
 * meets the cell's sides half a cell away. Directions are those of [RelationRouting.dirX]: 0 up,
 * 1 right, 2 down, 3 left. The context's stroke and fill are set by the caller.
 */
abstract class IconStyle {

    /** The side of a routing cell, in diagram units. */
    protected var size: Double = RelationRouting.gridSize

    /** Strict notation: relations that are not identifying are drawn dashed. */
    var strict: Boolean = false

    fun setSize(size: Float) {
        this.size = size.toDouble()
    }

    /** Whether lines are dashed unless identifying, as strict notation draws them. */
    fun isHighlighted(): Boolean = strict

    /** Whether the parent end of a relation gets an arrow head. */
    open fun hasArrows(): Boolean = false

    /**
     * The glyph at one end of a relation: the first entity is the one that holds the foreign key,
     * where the relation's own cardinality is shown; the other end is its parent. Null draws no glyph.
     */
    open fun endpointCardinality(
        entityCardinality: RelationCardinality, isFirstEntity: Boolean, isSingleEntity: Boolean
    ): RelationCardinality? = if (isFirstEntity) entityCardinality else RelationCardinality.One

    /** A piece of line that enters the cell heading [inDirection] and leaves it towards [outDirection]; a turn is rounded. */
    fun drawEnd(context: GraphicsContext, outDirection: Int, inDirection: Int) {
        val half = size / 2
        val fromX = -RelationRouting.dirX[inDirection] * half
        val fromY = -RelationRouting.dirY[inDirection] * half
        val toX = RelationRouting.dirX[outDirection] * half
        val toY = RelationRouting.dirY[outDirection] * half
        context.beginPath()
        context.moveTo(fromX, fromY)
        if (outDirection != inDirection && outDirection != RelationRouting.oppositeDir[inDirection]) {
            context.arcTo(0.0, 0.0, toX, toY, half / 2)
        }
        context.lineTo(toX, toY)
        context.stroke()
    }

    /** The horizontal line of a cell where two lines cross. */
    fun drawTee(context: GraphicsContext) {
        val half = size / 2
        context.strokeLine(-half, 0.0, half, 0.0)
    }

    /** The vertical line of a crossing, broken where it passes the horizontal one. */
    fun drawCross(context: GraphicsContext) {
        val half = size / 2
        val gap = size / 5
        context.strokeLine(0.0, -half, 0.0, -gap)
        context.strokeLine(0.0, gap, 0.0, half)
    }

    /**
     * The cell where a line meets its entity: at the end cell the entity lies ahead, in [direction];
     * at the start cell behind it. The line runs across the cell and the end's glyph is drawn
     * against the entity; a many-to-many relation shows many at both ends.
     */
    open fun drawLine(
        context: GraphicsContext, cardinality: RelationCardinality, isEnd: Boolean,
        manyToMany: Boolean, identifying: Boolean, direction: Int
    ) {
        val entitySide = if (isEnd) direction else RelationRouting.oppositeDir[direction]
        val half = size / 2
        val dx = RelationRouting.dirX[entitySide] * half
        val dy = RelationRouting.dirY[entitySide] * half
        context.strokeLine(-dx, -dy, dx, dy)
        val glyph = if (manyToMany) RelationCardinality.ZeroMore else endpointCardinality(cardinality, !isEnd, false)
        if (glyph != null) {
            context.save()
            context.rotate(SIDE_ANGLES[entitySide])
            drawCardinality(context, glyph)
            context.restore()
        }
    }

    /** Draws the glyph of [cardinality] with the entity at the right, half a cell from the middle. */
    protected open fun drawCardinality(context: GraphicsContext, cardinality: RelationCardinality) {
        val edge = size / 2
        when (cardinality) {
            RelationCardinality.ZeroMore -> { crowFoot(context); circle(context, edge - 0.6 * size) }
            RelationCardinality.OneMore -> { crowFoot(context); bar(context, edge - 0.5 * size) }
            RelationCardinality.ZeroOne -> { bar(context, edge - 0.2 * size); circle(context, edge - 0.5 * size) }
            RelationCardinality.One -> { bar(context, edge - 0.2 * size); bar(context, edge - 0.35 * size) }
            RelationCardinality.Range -> { crowFoot(context); bar(context, edge - 0.5 * size); bar(context, edge - 0.65 * size) }
            RelationCardinality.Arrow -> arrowHead(context)
        }
    }

    protected fun crowFoot(context: GraphicsContext) {
        val edge = size / 2
        val spread = size / 3
        context.strokeLine(edge - 0.4 * size, 0.0, edge, -spread)
        context.strokeLine(edge - 0.4 * size, 0.0, edge, spread)
    }

    protected fun bar(context: GraphicsContext, x: Double) {
        val spread = size / 3
        context.strokeLine(x, -spread, x, spread)
    }

    protected fun circle(context: GraphicsContext, centerX: Double) {
        val r = size / 7
        context.strokeOval(centerX - r, -r, 2 * r, 2 * r)
    }

    protected fun dot(context: GraphicsContext, centerX: Double) {
        val r = size / 7
        context.fillOval(centerX - r, -r, 2 * r, 2 * r)
    }

    protected fun arrowHead(context: GraphicsContext) {
        val edge = size / 2
        val spread = size / 4
        context.fillPolygon(doubleArrayOf(edge, edge - 0.4 * size, edge - 0.4 * size), doubleArrayOf(0.0, -spread, spread), 3)
    }

    companion object {
        /** Turns the drawing so that the given side lies to the right. */
        private val SIDE_ANGLES = doubleArrayOf(-90.0, 0.0, 90.0, 180.0)

        /** The notation the settings choose for relational databases. */
        fun defaultNotation(): IconStyle = NotationSettings.getNotation(false)
    }
}

/** Information engineering: crow's feet for many, bars for one, circles for optional. */
class InformationEngineeringNotation : IconStyle() {
    override fun toString(): String = "Information Engineering"
}

/**
 * IDEF1X: the child end of a relation gets a filled dot, with a bar for zero or one; the parent
 * end shows nothing.
 */
class Idef1xNotation : IconStyle() {
    override fun endpointCardinality(
        entityCardinality: RelationCardinality, isFirstEntity: Boolean, isSingleEntity: Boolean
    ): RelationCardinality? = if (isFirstEntity) entityCardinality else null

    override fun drawCardinality(context: GraphicsContext, cardinality: RelationCardinality) {
        val edge = size / 2
        when (cardinality) {
            RelationCardinality.Arrow -> arrowHead(context)
            RelationCardinality.One -> bar(context, edge - 0.2 * size)
            RelationCardinality.ZeroOne -> { dot(context, edge - size / 7); bar(context, edge - 0.45 * size) }
            else -> dot(context, edge - size / 7)
        }
    }

    override fun toString(): String = "Idef1x"
}

/** Barker: a crow's foot where many rows take part, nothing at the one end. */
class SpecialIconStyle : IconStyle() {
    override fun drawCardinality(context: GraphicsContext, cardinality: RelationCardinality) {
        when (cardinality) {
            RelationCardinality.ZeroMore, RelationCardinality.OneMore, RelationCardinality.Range -> crowFoot(context)
            RelationCardinality.Arrow -> arrowHead(context)
            // The one end of a relation gets no glyph.
            RelationCardinality.One, RelationCardinality.ZeroOne -> Unit
        }
    }

    override fun toString(): String = "Barker"
}

/** The lines of flowchart shapes: a plain line with an arrow head where it reaches its target. */
object LineRenderer : IconStyle() {
    override fun endpointCardinality(
        entityCardinality: RelationCardinality, isFirstEntity: Boolean, isSingleEntity: Boolean
    ): RelationCardinality? = if (isFirstEntity) null else RelationCardinality.Arrow

    override fun toString(): String = "Flowchart"
}

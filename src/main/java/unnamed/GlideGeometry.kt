package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import javafx.geometry.Point2D

object GlideGeometry {

    /**
     * The corners of the glide: the start, the start pulled inside [bounds], and the end.
     */
    fun glidePoints(from: Point2D, bounds: ScreenBounds, to: Point2D): List<Point2D> {
        // Two stretches: start to the clamped point, then on to the end. If the start already lies
        // at least 4 inside the bounds, the first stretch has zero length.
        return listOf(from, clampToBounds(from, bounds), to)
    }

    fun clampToBounds(point: Point2D, bounds: ScreenBounds): Point2D {
        // Keeps the point this far inside every edge.
        val push = 4.0
        // With bounds x=100, width=50 and push 4, x is held to 104..146. coerceIn throws when
        // width or height is under 8, since the minimum then exceeds the maximum.
        return Point2D(
            point.x.coerceIn(bounds.x + push, bounds.x + bounds.width - push),
            point.y.coerceIn(bounds.y + push, bounds.y + bounds.height - push)
        )
    }

    /**
     * The first of [bounds] that a stretch between two consecutive [points] crosses.
     */
    fun findFirstHit(points: List<Point2D>, bounds: List<NamedBounds>): NamedBounds? {
        // Stretches are tried in path order, and within one stretch the candidates in list order,
        // so an earlier stretch wins over a nearer rectangle. Fewer than two points give no
        // stretch and null.
        for ((first, second) in points.zipWithNext()) {
            for (candidate in bounds) {
                if (segmentCrossesBounds(first, second, candidate.bounds)) {
                    return candidate
                }
            }
        }
        return null
    }

    // Liang-Barsky clipping: the segment meets the rectangle where its entry parameter stays at or below its exit.
    private fun segmentCrossesBounds(
        from: Point2D,
        to: Point2D,
        bounds: ScreenBounds
    ): Boolean {
        // Each pair is (p, q) with the segment inside an edge's half-plane where p*t <= q, t
        // running from 0 at from to 1 at to.
        val constraints = listOf(
            EdgeConstraint(-(to.x - from.x), from.x - bounds.x),
            EdgeConstraint(to.x - from.x, bounds.x + bounds.width - from.x),
            EdgeConstraint(-(to.y - from.y), from.y - bounds.y),
            EdgeConstraint(to.y - from.y, bounds.y + bounds.height - from.y)
        )
        var entry = 0.0
        var exit = 1.0
        for ((coeff, offset) in constraints) {
            // A segment parallel to this edge is inside it everywhere or nowhere; a negative
            // offset means it lies wholly outside.
            if (coeff == 0.0) {
                if (offset < 0) {
                    return false
                }
                continue
            }
            val threshold = offset / coeff
            if (coeff < 0) {
                entry = maxOf(entry, threshold)
            } else {
                exit = minOf(exit, threshold)
            }
        }
        // Touching an edge or a corner counts as crossing, since equality passes.
        return entry <= exit
    }
}

/** One edge of the Liang-Barsky clip: the segment is inside the edge's half-plane where coeff * t <= offset. */
private data class EdgeConstraint(val coeff: Double, val offset: Double)

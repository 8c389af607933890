package unnamed

import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.diagram.model.Drawing

/**
 * The top-left corner of a [Drawing], and the conversion of positions between relative to it and absolute.
 */
object DrawingOrigin {
    /**
     * The drawing's min-corner: the least X and least Y over the positions of its depicts, callouts and shapes that
     * are not marked for deletion; (0, 0) when there are none.
     */
    fun minCorner(drawing: Drawing): DoublePoint2 {
        // Shapes carry their position on their depict, unlike depicts and callouts, which carry it
        // themselves.
        val list =
            (drawing.depicts.filterNot(Depict::isMarkedForDeletion)
                .map(Depict::getPosition)
                    + drawing.callouts.filterNot(Callout2::isMarkedForDeletion)
                .map(Callout2::getPosition)
                    + drawing.shapes.filterNot(Shape3::isMarkedForDeletion)
                .map { it.depict().position })
        // Without this guard minOf would throw on an empty drawing.
        if (list.isEmpty()) {
            return DoublePoint2(0.0, 0.0)
        }
        // X and Y are minimized separately, so the corner need not be any item's position; items
        // at (5, 40) and (20, 10) give (5, 10).
        return DoublePoint2(list.minOf(Bounds2::x), list.minOf(Bounds2::y))
    }

    /**
     * The absolute [point] relative to the drawing's top-left corner.
     *
     * @see absoluteFrom
     */
    fun relativeTo(drawing: Drawing, point: DoublePoint2): DoublePoint2 {
        // The corner is recomputed on every call, so moving items between calls shifts the result.
        val origin = minCorner(drawing)
        return DoublePoint2(point.x - origin.x, point.y - origin.y)
    }

    /**
     * A [point] given relative to the drawing's top-left corner, as an absolute point.
     *
     * @see relativeTo
     */
    fun absoluteFrom(drawing: Drawing, point: DoublePoint2): DoublePoint2 {
        // Inverse of relativeTo for the same drawing state: with corner (5, 10), relative (0, 0)
        // becomes (5, 10).
        val origin = minCorner(drawing)
        return DoublePoint2(point.x + origin.x, point.y + origin.y)
    }
}

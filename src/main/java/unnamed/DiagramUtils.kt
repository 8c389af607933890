package unnamed

import com.alravia.dbschema.diagram.model.Group
import com.alravia.dbschema.schema.Diagram

import kotlin.math.roundToInt

/** The point [x], [y] away from [origin]; `null` when neither is given. The two coordinates are
 *  all or nothing; [label] names the item in the error. */
internal fun offsetPoint(x: Int?, y: Int?, origin: DoublePoint2, label: String): DoublePoint2? = when {
    x == null && y == null -> null
    // Both given: an offset from origin, so x = 10, y = -5 from (100, 40) is (110, 35).
    x != null && y != null -> DoublePoint2(origin.x + x, origin.y + y)
    else -> throw newToolError("Give both x and y for $label, or neither.")
}

/** How far [bounds] extend beyond [origin], as whole measures. */
internal fun deltaRounded(bounds: Bounds2, origin: DoublePoint2) =
    Pair((bounds.maxX - origin.x).roundToInt(), (bounds.maxY - origin.y).roundToInt())

/** Refreshes the diagram and returns the point [DrawingOrigin] gives for it. */
internal fun refreshOrigin(diagram: Diagram): DoublePoint2 {
    // Refresh comes first so the origin reflects the diagram's current layout rather than stale
    // bounds.
    diagram.refresh()
    return DrawingOrigin.minCorner(diagram)
}

/** The qualified names of the tables [group] collects. */
internal fun tableNamesOf(group: Group): List<String> =
    group.depicts.map { qualifiedName(it.entity) }

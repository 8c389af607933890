package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.CreatedTablePlacement
import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.Table

/**
 * Places created tables on the schema's diagram: at the given anchor, translated from diagram
 * coordinates; without one, at the diagram's free place point, level with the top of the
 * existing tables when there are any.
 */
internal class TablePlacer(
    private val diagram: Diagram,
    private val anchor: DoublePoint2?,
) {

    /** Places [table] and reports where, in the same coordinates the anchor is given in. */
    fun placeTable(table: Table): CreatedTablePlacement {
        // The anchor wins; without depicts the free place point is used unchanged.
        val target = when {
            anchor != null -> DrawingOrigin.absoluteFrom(diagram, anchor)
            diagram.depicts.isEmpty() -> diagram.freePlacePoint
            else -> DoublePoint2(diagram.freePlacePoint.x, DrawingOrigin.minCorner(diagram).y)
        }
        // The diagram may shift the requested point, so the reported position is read back from
        // the depict.
        val depict = diagram.attachUndoable(table, target.x, target.y)
        val placed = DrawingOrigin.relativeTo(diagram, DoublePoint2(depict.position.x, depict.position.y))
        // Coordinates are converted back so callers see the same system the anchor uses.
        return CreatedTablePlacement(diagram.diagramPath(), placed.x, placed.y)
    }
}

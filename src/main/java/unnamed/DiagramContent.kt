/*
 * Holds a diagram's shape plans and reports whether any of those plans carries changes.
 */
package unnamed

import com.alravia.dbschema.schema.Diagram

class DiagramContent(diagram: Diagram, val items: List<ShapePlan>) {
    /**
     * Also true for an empty items list, since all() holds when there is nothing to check.
     */
    val isBlank: Boolean
        get() = items.all { it.changes.isEmpty() }

    private val diagram: Diagram = diagram
}

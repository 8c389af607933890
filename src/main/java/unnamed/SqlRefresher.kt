/*
 * Keeps a diagram's process shapes in step with the tables their SQL touches, in two phases.
 * planRefresh reads each flowable process's SQL and caches the access result per routine. It then
 * turns the difference between the current lines and the computed table effects into ShapeMove,
 * ShapeDisconnect and ShapeConnect changes. applyRefresh carries out the given changes on the
 * JavaFX thread: it adds lines, marks lines deleted or updates them, and attaches missing tables
 * beside their shape.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Sql
import unnamed.RefreshRules.differsFrom2
import unnamed.RefreshRules.getProcessSql2
import unnamed.RefreshRules.isNotDeleted2
import unnamed.RefreshRules.isOwnedBy2
import unnamed.RefreshRules.matchesRelation2

class SqlRefresher(project: Project) {

    private val sqlReader = SqlModelReader(project)

    /**
     * Lists, for each process shape of the diagram, the lines to add, remove or update so they follow the tables its SQL uses.
     */
    fun planRefresh(diagram: Diagram): DiagramContent {
        val fields = HashMap<Sql, TableAccessResult>()
        // Two shapes showing the same routine share one resolveDependencies call.
        fun fieldsFor(sql: Sql) = fields.getOrPut(sql) { sqlReader.resolveDependencies(sql) }

        return DiagramContent(diagram, diagram.shapes.mapNotNull { item ->
            getProcessSql2(item)?.let { planItem(item, it, fieldsFor(it)) }
        })
    }

    /**
     * Applies the given changes and returns the depicts attached for tables that were not on the diagram yet.
     */
    fun applyRefresh(diagram: Diagram, changes: Collection<ShapeChange>): List<Depict> {
        check(FxSupport.isFxThread()) { "Refresh from SQL applies on the JavaFX thread, the only thread on which a box gets its size" }

        for (change in changes) {
            require(change.shape.diagram === diagram) { "Refresh from SQL on the diagram ${diagram.name} takes the differences of its own processes; the process ${change.shape.label} \"${change.shape.comment ?: ""}\" belongs to the diagram ${change.shape.diagram.name}" }
        }

        val grid = DiagramLayout(diagram)

        val depicts = mutableListOf<Depict>()
        val pending = mutableSetOf<Shape3>()

        for (item in changes) {
            val shape = item.shape

            when (item) {
                is ShapeMove -> {
                    val effect = item.anchor

                    // Rechecked here rather than trusted from the plan: if a live line already
                    // matches, neither the line nor the table is added.
                    val alreadyConnected = shape.lines.any { it.isNotDeleted2() && it.matchesRelation2(effect) }
                    if (!alreadyConnected) {
                        TriggerEffects.applyEffect(shape, effect)

                        val table = effect.table
                        // A table gets a depict only once; it is attached at the origin, then
                        // repositioned by placeBeside using the effect's direction.
                        if (diagram.getDepictFor(table) == null) {
                            val placed = diagram.attach(table, 0.0, 0.0)
                            grid.placeBeside(shape, placed, effect.direction)
                            depicts.add(placed)
                        }
                    }
                }

                is ShapeDisconnect -> {
                    val route = item.route
                    // Skips lines that were deselected, deleted or taken off the shape since
                    // planning.
                    if (route.isOwnedBy2(shape)) {
                        route.markForDeletion()
                        pending.add(shape)
                    }
                }

                is ShapeConnect -> {
                    val r = item.route
                    if (r.isOwnedBy2(shape)) {
                        val e = item.anchor
                        if (r.isControl) r.rename(e.label)
                        else {
                            r.operations = e.kinds
                            // a name the table no longer has is left out
                            r.columns = e.fires.mapNotNull { e.table.getColumnByNameOrPath(it) }
                        }
                    }
                }
            }
        }

        // Only shapes that lost a line are refreshed, once each, after all deletions.
        for (shape in pending) shape.refresh()
        return depicts
    }

    private fun planItem(shape: Shape3, sql: Sql, tables: TableAccessResult): ShapePlan {
        // Only live lines to tables count; lines to other entities are never removed or updated
        // here.
        val framed = shape.lines.filter { it.isNotDeleted2() && it.targetEntity is AbstractTable }

        val pickedOut = framed.filter { it.isSelected }
        // Column-level effects are requested only when some selected table line already lists
        // columns.
        val scope = when {
            pickedOut.any { it.columns.isNotEmpty() } -> TableScope2.TablesAndColumns
            else -> TableScope2.Tables
        }
        val effects = TriggerEffects.collectEffects(tables, scope)

        // Only selected lines can be removed; an unselected line without a matching effect stays.
        val removed = pickedOut.filterNot { route -> effects.any { route.matchesRelation2(it) } }.map { ShapeDisconnect(shape, it) }

        val renamed = mutableListOf<ShapeConnect>()
        val added = mutableListOf<ShapeMove>()

        for (effect in effects) {
            // Added only when no live table line, selected or not, matches; a matching unselected
            // line blocks both adding and updating.
            if (framed.none { it.matchesRelation2(effect) }) {
                added.add(ShapeMove(shape, effect))
                continue
            }

            for (route in pickedOut) {
                if (route.matchesRelation2(effect) && route.differsFrom2(effect)) {
                    renamed.add(ShapeConnect(shape, route, effect))
                }
            }
        }

        // Order: removals, then updates, then additions.
        return ShapePlan(shape, sql, scope, tables.issues, removed + renamed + added)
    }
}

package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.diagram.model.Drawing
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Sql
import com.alravia.dbschema.schema.Trigger
import java.util.concurrent.ConcurrentHashMap

/**
 * Collects SQL units and the tables they read and write, and draws them into a
 * diagram. Placing the boxes is left to [DiagramLayout].
 */
class FlowDiagramGenerator(private val project: Project) {

    /**
     * Turns each trigger into the SQL it runs; a trigger it cannot resolve yields null and is left
     * out of the trigger map.
     */
    private val sqlResolver = SqlModelReader(project)
    /**
     * Dependencies are resolved once per SQL and reused by later requests; the concurrent map
     * keeps this working when requests come from more than one thread.
     */
    private val flowCache: MutableMap<Sql, TableAccessResult> = ConcurrentHashMap()
    // Triggers of all schemas, grouped by the SQL they run.
    private val triggerMap: Map<Sql, List<Trigger>> by lazy {
        val result = mutableMapOf<Sql, MutableList<Trigger>>()
        for (schema in project.schemas) {
            for (trigger in schema.triggers) {
                sqlResolver.findTriggerFunction(trigger)?.let { sql ->
                    result.getOrPut(sql) { mutableListOf() }.add(trigger)
                }
            }
        }
        result
    }

    /**
     * Sorts the requested SQL into [units] that get a shape of their own, [existing]
     * ones already drawn on the target diagram, and [relations] reached through
     * triggers that are requested or drawn. [pins] are the tables the units touch
     * that the target diagram does not show yet.
     */
    fun collectFlowParts(request: FlowRequest): DiagramContents {
        val targetDiagram = (request.origin as? DiagramOrigin)?.diagram
        val units = mutableListOf<SqlGroup>()
        val existing = mutableListOf<Sql>()
        val relations = mutableListOf<SqlRelations>()
        val requested = request.tables.toSet()
        // Duplicates in the request are dropped so a SQL gets at most one shape, in first-seen
        // order.
        for (sql in request.tables.distinct()) {
            // One unreadable entry fails the whole request before anything is drawn.
            if (!sql.isFlowable()) {
                throw IllegalArgumentException("Generate Flow Diagram reads procedures, functions, triggers and SQL scripts, not the " + sql.symbolicName + " " + sql.name)
            }
            // SQL that already has a process shape on the target diagram is only reported, never
            // drawn again.
            if (targetDiagram != null && isShownOn(targetDiagram, sql)) {
                existing.add(sql)
                continue
            }
            // SQL run by triggers that are requested or already drawn is recorded with
            // those triggers instead of getting a shape of its own.
            val included = collectFlowableTriggers(sql).filter { requested.contains(it) || targetDiagram != null && isShownOn(targetDiagram, it) }
            if (included.isNotEmpty()) {
                relations.add(SqlRelations(sql, included))
                continue
            }
            val direct = flowCache.computeIfAbsent(sql) { sqlResolver.resolveDependencies(it) }
            units.add(SqlGroup(sql, direct, TriggerEffects.collectEffects(direct, request.scope)))
        }
        // A table used by several units is pinned once; with a new diagram every touched table is
        // pinned.
        val pins = units.flatMap { it.relations }.map { it.table }.distinct().filter { targetDiagram?.getDepictFor(it as TreeUnit) == null }
        return DiagramContents(units, existing, relations, pins)
    }

    /**
     * Draws the flow parts into a new diagram or into the given one.
     *
     * Must be called on the JavaFX thread, the only thread on which a box gets its size.
     */
    fun drawFlowDiagram(request: FlowRequest): DiagramSelection {
        // Fails before anything is collected or a diagram created, so a wrong-thread call leaves
        // the project unchanged.
        check(FxSupport.isFxThread()) {
            "Generate Flow Diagram draws on the JavaFX thread, the only thread on which a box gets its size"
        }
        val parts = collectFlowParts(request)
        val diagram = when (val origin = request.origin) {
            is NamedOrigin -> project.createDiagram(origin.name)
            is DiagramOrigin -> origin.diagram
        }
        // The layout snapshots what the diagram holds now, so it must be built before the new
        // shapes and tables are added.
        val layout = DiagramLayout(diagram as Drawing)
        val flows = mutableListOf<Shape3>()
        parts.units.forEach { unit ->
            val shape = diagram.createShape(unit.sql.name, DoublePoint2(0.0, 0.0))
            shape.kind = FlowchartNodeType.Process
            shape.entity = unit.sql as TreeUnit
            unit.relations.forEach { effect -> TriggerEffects.applyEffect(shape, effect) }
            // Refresh gives the shape its size after its effects are applied; layout reads that
            // size.
            shape.depict.refresh()
            flows.add(shape)
        }
        val records = mutableMapOf<AbstractTable, Depict>()
        // Only pins are attached; tables already on the diagram keep their place and get no link
        // group.
        parts.pins.forEach { table -> records[table] = diagram.attach(table as Entity, 0.0, 0.0) }
        layout.layoutGroups(buildFlowGroups(parts.units, flows, records))
        return DiagramSelection(diagram, flows, records.values.toList())
    }

    /**
     * Pairs each unit's shape with the placed tables it reads and writes. A table
     * goes only to the first unit that uses it; it counts as written when that unit
     * writes it at all.
     */
    private fun buildFlowGroups(units: List<SqlGroup>, shape: List<Shape3>, placed: Map<AbstractTable, Depict>): List<ShapeLinks> {
        val seen = mutableSetOf<AbstractTable>()
        val result = ArrayList<ShapeLinks>(units.size)
        units.forEachIndexed { i, unit ->
            val incoming = mutableListOf<Depict>()
            val outgoing = mutableListOf<Depict>()
            unit.relations.forEach { effect ->
                val depict = placed[effect.table]
                // seen.add is true only the first time, so a later unit that uses the same table
                // gets no link to it.
                if (depict != null && seen.add(effect.table)) {
                    // A table both read and written by the unit counts as written and goes to the
                    // right column.
                    if (unit.relations.any { e -> e.table === effect.table && e.direction == Direction2.Out }) outgoing.add(depict) else incoming.add(depict)
                }
            }
            result.add(ShapeLinks(shape[i], incoming, outgoing))
        }
        return result
    }

    /**
     * Triggers are only looked up for routines; a script or a trigger itself never has any.
     */
    private fun collectFlowableTriggers(sql: Sql): List<Trigger> =
        if (sql !is Routine) emptyList() else triggerMap[sql] ?: emptyList()
}

/*
 * Builds a small sample flow request from a project's procedures, functions and triggers when the
 * SQL reader supports the project. FlowDiagramGenerator supplies their table effects. Routines
 * with no issues, two to eight tables and an outgoing relation become candidates, ordered by table
 * count with the most first. The first five that share a table with the top candidate are kept.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.Project

class SampleFlowFinder(private val project: Project) {

    /**
     * Picks up to five routines that share a table with the first candidate; null when fewer than two are found.
     */
    fun buildSampleFlow(): FlowRequest? {
        val reader = SqlModelReader(project)
        if (!reader.isSupported) return null

        val sql = project.schemas.flatMap { schema ->
            listOf(schema.procedures, schema.functions, schema.triggers).flatten()
        }.filterNot { it.isMarkedForDeletion }

        val origin = NamedOrigin("~Sample Flow Diagram")
        val groups = FlowDiagramGenerator(project).collectFlowParts(FlowRequest(sql, TableScope2.Tables, origin)).units

        val candidates = groups.filter { it.isSampleCandidate() }.sortedWith(compareByDescending { it.tables.size })
        if (candidates.isEmpty()) return null

        val seed = candidates.first()
        // The seed always qualifies itself, so a null result means no other candidate shares any
        // of its tables.
        val items = candidates.filter { group -> group.tables.any { seed.tables.contains(it) } }.take(5)
        if (items.size < 2) return null

        return FlowRequest(items.map { it.sql }, TableScope2.Tables, origin)
    }

    val SqlGroup.tables: Set<AbstractTable> get() = relations.map { it.table }.toSet()
    private fun SqlGroup.isSampleCandidate(): Boolean {
        if (model.issues.isNotEmpty() || tables.size < 2 || tables.size > 8) return false
        // at least one outgoing relation
        return relations.any { it.direction == Direction2.Out }
    }

    companion object
}

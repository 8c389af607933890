/*
 * Holds groups, routines, routine–trigger pairings and tables together; both counts sum over the
 * groups only, by statement count and by relations.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.Sql

class DiagramContents(
    val units: List<SqlGroup>,
    val labels: List<Sql>,
    val edges: List<SqlRelations>,
    val pins: List<AbstractTable>
) {
    fun countColumns() = units.sumOf { it.model.statementCount }
    fun countRelations() = units.sumOf { it.relations.size }
}

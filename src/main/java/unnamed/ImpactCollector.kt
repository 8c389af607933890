/*
 * Gathers the units an edit will touch, each with an optional human-readable reason, then freezes
 * them into a PendingEdits. Callers add units in any order, but one identity set makes each unit
 * count once, so whichever add call sees a unit first decides whether it is primary or secondary.
 * addSuperTables and addDiagramLosses scan the whole project: the first adds tables outside the
 * input whose super table is in the input, and the second adds reasons for diagrams that depict
 * deleted entities. build copies the four lists with toList, so units added after a build do not
 * change that earlier result.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Table

import java.util.Collections
import java.util.IdentityHashMap

internal class ImpactCollector {

    /**
     * Keyed by reference rather than equals, so two distinct units that compare equal are both
     * recorded.
     */
    private val seen = Collections.newSetFromMap(IdentityHashMap<AbstractUnit, Boolean>())
    private val primaryUnits = mutableListOf<AbstractUnit>()
    private val secondaryUnits = mutableListOf<AbstractUnit>()
    private val reasons = mutableListOf<String>()
    private val superTables = mutableListOf<Table>()

    /**
     * A null reason records the unit with no reason line, so reasons and primaryUnits need not
     * line up one to one.
     */
    fun addUnit(unit: AbstractUnit, reason: String? = null) {
        if (seen.add(unit)) {
            primaryUnits += unit
            if (reason != null) reasons += reason
        }
    }

    /**
     * Adds every non-functional column, index, constraint, foreign key and trigger of the table as
     * primary, with reasons such as "column s.t.c" or "primary key s.t.pk".
     */
    fun addTableUnits(table: Table) {
        val tableName = "${table.schema.nameWithCatalog}.${table.name}"
        table.columns.forEach { column ->
            if (!column.isFunctionalColumn()) addUnit(column, "column $tableName.${column.name}")
        }
        table.indexes.forEach { index -> addUnit(index, "${index.describeIndex()} $tableName.${index.name}") }
        table.constraints.forEach { constraint -> addUnit(constraint, "constraint $tableName.${constraint.name}") }
        table.foreignKeys.forEach { foreignKey -> addUnit(foreignKey, "foreign key $tableName.${foreignKey.name}") }
        table.triggers.forEach { trigger -> addUnit(trigger, "${trigger.describeTrigger()} $tableName.${trigger.name}") }
    }

    fun addSecondaryUnit(unit: AbstractUnit, reason: String) {
        if (seen.add(unit)) {
            secondaryUnits += unit
            reasons += reason
        }
    }

    fun addSuperTables(project: Project, inputTables: List<Table>) {
        project.schemas.forEach { schema ->
            schema.tables.forEach { table ->
                val superTable = table.superTable
                // seen.add is checked last, so a table is marked as seen only once it is known to
                // be an outside child of an input table; contains compares with equals, unlike
                // seen.
                if (superTable != null && inputTables.contains(superTable) && !inputTables.contains(table) && seen.add(table)) {
                    secondaryUnits += table
                    superTables += table
                    reasons += "super-table of table ${schema.nameWithCatalog}.${table.name}"
                }
            }
        }
    }

    fun addDiagramLosses(project: Project, entities: List<Entity>) {
        project.diagrams.forEach { diagram ->
            val lost = entities.filter { entity -> diagram.getDepictFor(entity) != null }
            // Adds a reason but no units; one line lists every given entity that the diagram
            // depicts.
            if (lost.isNotEmpty()) {
                reasons += "diagram ${diagram.describeDiagram()} loses ${lost.joinToString { entity -> entityLabel(entity) }}"
            }
        }
    }

    fun build(): PendingEdits =
        PendingEdits(
            primaryUnits.toList(),
            secondaryUnits.toList(),
            reasons.toList(),
            superTables.toList()
        )
}

/** A diagram as the report names it. */
private fun Diagram.describeDiagram(): String = name

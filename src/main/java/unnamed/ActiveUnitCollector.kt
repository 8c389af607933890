/*
 * Collects a project's live program units: the procedures, functions and triggers of every schema,
 * then each diagram's scripts, then the diagrams themselves. From that list it keeps only units of
 * a collectable kind that are not deleted. The public static predicates delegate to the private
 * ones, so Java callers apply the same tests.
 */
package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.Function
import com.alravia.dbschema.schema.Procedure
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Rule
import com.alravia.dbschema.schema.Script
import com.alravia.dbschema.schema.Trigger

object ActiveUnitCollector {

    /**
     * A Rule that is also a Trigger is excluded.
     */
    private fun isCollectableKind(unit: TreeUnit): Boolean =
        unit is Procedure || unit is com.alravia.dbschema.schema.Function ||
        (unit is Trigger && unit !is Rule) || unit is Script || unit is Diagram

    // A script also counts as deleted when its diagram is marked for deletion
    private fun isDeletedUnit(unit: TreeUnit): Boolean =
        unit.isMarkedForDeletion || (unit is Script && unit.diagram.isMarkedForDeletion)

    @JvmStatic
    fun collectActiveUnits(project: Project): List<TreeUnit> {
        val raw = mutableListOf<TreeUnit>()
        for (schema in project.schemas) {
            raw.addAll(schema.procedures)
            raw.addAll(schema.functions)
            raw.addAll(schema.triggers)
        }
        val diagrams = project.diagrams
        for (diagram in diagrams) {
            raw.addAll(diagram.scripts)
        }
        // Diagrams are added after all scripts, so the result lists schema units first, then
        // scripts, then diagrams.
        raw.addAll(diagrams)
        return raw
            .filter { isCollectable(it) && !isDeleted(it) }
    }

    @JvmStatic
    fun isCollectable(unit: TreeUnit): Boolean = isCollectableKind(unit)

    @JvmStatic
    fun isDeleted(unit: TreeUnit): Boolean = isDeletedUnit(unit)
}

/*
 * Holds the units an edit deletes or moves, a list of kept names and some sub-tables. applyChanges
 * detaches each sub-table from its super table, marks the deleted units for deletion, then
 * refreshes the project.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Table

class PendingEdits(
    private val deleted: List<AbstractUnit>,
    private val moved: List<AbstractUnit>,
    val kept: List<String>,
    private val subTables: List<Table>,
) {
    /** The deleted units followed by the moved ones. */
    fun allUnits(): List<AbstractUnit> = deleted + moved

    fun applyChanges(project: Project) {
        for (table in subTables) {
            table.setSuperTable(null)
            table.setSuperTableDiscriminator(null)
            TreeUnitHelper.refresh(table)
        }
        for (unit in deleted) {
            unit.markForDeletion()
        }
        // The refresh runs once, after every sub-table and deleted unit has been handled.
        project.refresh()
    }
}

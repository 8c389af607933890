package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.diffs.AbstractDiff
import com.alravia.dbschema.dbms.sync.model.SyncFilter
import com.alravia.dbschema.diagram.model.TreeSelection
import com.alravia.dbschema.diagram.model.TreeUnit

/**
 * The model's side of a compare with a database: drops a difference whose model unit lies outside
 * [units], or is virtual (kept in the model only, never in a database).
 */
class ProjectSyncFilter(units: Collection<TreeUnit>) : SyncFilter {
    private val selection = TreeSelection(units)

    override fun rejectDiff(diff: AbstractDiff): Boolean {
        val unit = diff.pair.left ?: return false
        return !selection.isSelected(unit) || TreeUnitFilter.isExcluded(unit)
    }
}

/**
 * The database's side of a compare: drops a difference whose database unit lies outside what the
 * import read ([selection]) or is one of [ignored], and what the DBMS [dbId] does not synchronize.
 */
class DatabaseSyncFilter(
    private val selection: TreeSelection,
    private val ignored: Set<TreeUnit>,
    dbId: String,
) : SyncFilter {
    private val dbmsFilter: SyncFilter? = Dbms.forName(dbId).getSynchronizationFilter()

    override fun rejectDiff(diff: AbstractDiff): Boolean {
        val unit = diff.pair.right
        if (unit != null && (!selection.isSelected(unit) || unit in ignored)) return true
        return dbmsFilter?.rejectDiff(diff) == true
    }
}

/*
 * For cascade and rename diffs, both sides of the pair must be present, since each side is
 * asserted non-null.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.AbstractDiff
import com.alravia.dbschema.dbms.sync.engine.diffs.ForeignKeyCascadeDiff
import com.alravia.dbschema.dbms.sync.engine.diffs.RenameDiff
import com.alravia.dbschema.dbms.sync.model.SyncFilter
import com.alravia.dbschema.schema.ForeignKey

// Rejects foreign key cascade diffs whose update actions differ, and renames where both names start with SYS_.
class ForeignKeyAndSysRenameFilter : SyncFilter {

    override fun rejectDiff(diff: AbstractDiff): Boolean {
        // Only the update actions are compared. When they are equal, the diff falls through and is
        // kept.
        if (diff is ForeignKeyCascadeDiff
            && (diff.pair.left!! as ForeignKey).updateAction != (diff.pair.right!! as ForeignKey).updateAction
        ) {
            return true
        }
        if (diff is RenameDiff) {
            // The prefix check is case-sensitive and must hold for both names, e.g. SYS_C0012
            // renamed to SYS_C0034.
            val nameOnBothSidesAssignedByDatabase = diff.pair.left!!.name.startsWith("SYS_") && diff.pair.right!!.name.startsWith("SYS_")
            return nameOnBothSidesAssignedByDatabase
        }
        return false
    }
}

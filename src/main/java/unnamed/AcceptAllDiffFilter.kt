/*
 * Implements a sync filter that never rejects a diff, because rejectDiff returns false for every
 * input.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.AbstractDiff
import com.alravia.dbschema.dbms.sync.model.SyncFilter

class AcceptAllDiffFilter : SyncFilter {
    override fun rejectDiff(diff: AbstractDiff): Boolean = false
}

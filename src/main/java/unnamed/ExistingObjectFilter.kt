package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.AbstractDiff
import com.alravia.dbschema.dbms.sync.engine.diffs.SchemaExistsDiff
import com.alravia.dbschema.dbms.sync.engine.diffs.TableExistsDiff
import com.alravia.dbschema.dbms.sync.model.SyncFilter

/**
 * Filter that keeps a sync from deleting schemas or tables missing from the parsed script.
 */
class ExistingObjectFilter internal constructor() : SyncFilter {
    /**
     * Rejects schema and table existence diffs that have no counterpart on the right side.
     */
    override fun rejectDiff(diff: AbstractDiff): Boolean {
        // The cast holds because both accepted diff types are checked first; a null right side
        // means the object is absent from the parsed result.
        return (diff is SchemaExistsDiff || diff is TableExistsDiff) && (diff as ExistsDiff).pair.right == null
    }
}

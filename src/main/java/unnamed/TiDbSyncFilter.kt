/*
 * A diff is rejected when the delegate filter rejects it, or when it is an index existence diff
 * that the dialect judges redundant.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.AbstractDiff
import com.alravia.dbschema.dbms.sync.engine.diffs.IndexExistsDiff
import com.alravia.dbschema.dbms.sync.model.SyncFilter

class TiDbSyncFilter internal constructor(private val delegate: SyncFilter, private val dialect: TiDbDialect) : SyncFilter {

    override fun rejectDiff(diff: AbstractDiff): Boolean {
        return delegate.rejectDiff(diff) || (diff is IndexExistsDiff && TiDbDialect.isRedundantIndexDiffFor(dialect, diff))
    }
}

/*
 * Sync filter that rejects any rename diff where either side of its pair is an Index. It also
 * rejects index-existence diffs for which GoogleBigQuery.rejectsIndexDiff returns true.
 */
package unnamed

import com.alravia.dbschema.dbms.plugins.GoogleBigQuery
import com.alravia.dbschema.dbms.sync.engine.diffs.AbstractDiff
import com.alravia.dbschema.dbms.sync.engine.diffs.IndexExistsDiff
import com.alravia.dbschema.dbms.sync.engine.diffs.RenameDiff
import com.alravia.dbschema.dbms.sync.model.SyncFilter
import com.alravia.dbschema.schema.Index

// Ignores index renames and index existence diffs that BigQuery does not handle.
class IndexDiffFilter : SyncFilter {
    override fun rejectDiff(diff: AbstractDiff): Boolean {
        return (diff is RenameDiff && (diff.pair.left is Index || diff.pair.right is Index)) || (diff is IndexExistsDiff && GoogleBigQuery.rejectsIndexDiff(diff))
    }
}

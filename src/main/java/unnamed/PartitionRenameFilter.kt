/*
 * A sync filter that drops rename diffs whose left side is a partition-type index, while other
 * diffs, including renames of non-index objects, pass through.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.AbstractDiff
import com.alravia.dbschema.dbms.sync.engine.diffs.RenameDiff
import com.alravia.dbschema.dbms.sync.model.SyncFilter
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.IndexType

/** Rejects rename diffs of partition indexes. */
public class PartitionRenameFilter : SyncFilter {
    override fun rejectDiff(diff: AbstractDiff): Boolean =
        diff is RenameDiff && (diff.pair.left as? Index)?.type == IndexType.PARTITION
}

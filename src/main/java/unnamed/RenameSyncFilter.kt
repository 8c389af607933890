/*
 * Rejects only rename diffs whose paired unit is an Index or ForeignKey; every other diff,
 * including renames of any other unit, passes. AccessDbms returns one as its synchronization
 * filter.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.AbstractDiff
import com.alravia.dbschema.dbms.sync.engine.diffs.RenameDiff
import com.alravia.dbschema.dbms.sync.model.SyncFilter
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Index

class RenameSyncFilter : SyncFilter {
    override fun rejectDiff(abstractDiff: AbstractDiff): Boolean {
        val renameDiff: RenameDiff? = if (abstractDiff is RenameDiff) abstractDiff else null
        return renameDiff != null && (renameDiff.getPair().unit is Index || renameDiff.getPair().unit is ForeignKey)
    }
}

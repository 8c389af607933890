/*
 * A sync filter that rejects every foreign key cascade diff and every rename diff whose unit is an
 * index or a foreign key.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.AbstractDiff
import com.alravia.dbschema.dbms.sync.engine.diffs.ForeignKeyCascadeDiff
import com.alravia.dbschema.dbms.sync.engine.diffs.RenameDiff
import com.alravia.dbschema.dbms.sync.model.SyncFilter
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Index

internal class IndexForeignKeyDiffFilter internal constructor() : SyncFilter {

    override fun rejectDiff(diff: AbstractDiff): Boolean {
        // Any other diff kind passes.
        return diff is ForeignKeyCascadeDiff || (diff is RenameDiff && (diff.getPair().unit is Index || diff.getPair().unit is ForeignKey))
    }
}

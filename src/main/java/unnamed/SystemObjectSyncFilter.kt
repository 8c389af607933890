/*
 * Implements the sync filter's single rejection hook with two independent checks, where returning
 * true rejects the diff.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.AbstractDiff
import com.alravia.dbschema.dbms.sync.engine.diffs.RenameDiff
import com.alravia.dbschema.dbms.sync.engine.diffs.SqlExistsDiff
import com.alravia.dbschema.dbms.sync.model.SyncFilter
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.IndexType
import com.alravia.dbschema.schema.Sql

/**
 * Rejects renames of INDEX2 indexes and existence diffs of the sp_GetDDL / sp_GetSchemaDDL procedures.
 */
class SystemObjectSyncFilter : SyncFilter {
    override fun rejectDiff(diff: AbstractDiff): Boolean {
        // Only renames are tested here; an INDEX2 index seen through any other diff type falls
        // through to the procedure check and is kept.
        if (diff is RenameDiff && diff.pair.unit is Index) {
            val unit: AbstractUnit? = diff.pair.unit
            if ((unit as Index).type === IndexType.INDEX2) {
                return true
            }
        }
        // Procedure names match case-insensitively, so SP_GETDDL is rejected too; existence diffs
        // with no right-hand side are kept.
        return if (diff is SqlExistsDiff
            && diff.pair.right != null
            && (("sp_GetDDL".equals((diff.pair.right as Sql).name, true))
                    || ("sp_GetSchemaDDL".equals((diff.pair.right as Sql).name, true)))
        ) true else false
    }
}

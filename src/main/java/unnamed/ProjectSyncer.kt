package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.SchemaMapping

fun compareProjects(left: Project, right: Project): SyncResult {
    // A fresh empty SchemaMapping pairs the two projects with no custom mapping.
    val pair = SyncPair(left, SchemaMapping(), right)
    // Against a database (a sync project), what its kind cannot synchronize is left out, as DatabaseSyncFilter does.
    if (right.syncProject) Dbms.get(right.dbId).getSynchronizationFilter()?.let { pair.removeIf(it) }
    // The script is generated for the left project's database, seen from the left side.
    return SyncResult(pair, pair.generateCommitScript(left.dbId, null, SyncSide.left))
}

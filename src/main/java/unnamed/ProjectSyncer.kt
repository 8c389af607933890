package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.SchemaMapping

fun compareProjects(left: Project, right: Project): SyncResult {
    // A fresh empty SchemaMapping pairs the two projects with no custom mapping.
    val pair = SyncPair(left, SchemaMapping(), right)
    // The script is generated for the left project's database, seen from the left side.
    return SyncResult(pair, pair.generateCommitScript(left.dbId, null, SyncSide.left))
}

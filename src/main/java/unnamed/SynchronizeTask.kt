package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.security.PermissionPlan
import javafx.concurrent.Task
import javafx.stage.Window

/**
 * Synchronizes a permission plan with the database of [connector]: the plan is compared with an
 * empty plan of its name as the database side, and the synchronization window opens on the
 * statements that create its users, roles, memberships and grants, which the user reviews and
 * runs there.
 */
class SynchronizeTask(
    private val workspace: Workspace,
    private val owner: Window?,
    private val plan: PermissionPlan,
    private val connector: Connector,
) : Task<SyncPair>() {

    override fun call(): SyncPair = SyncPair(plan, PermissionPlan(plan.project, plan.name))

    override fun succeeded() {
        ScriptDialog(workspace, owner, value, false, ScriptMode.permissions, null, connector.name, false, connector).showDialog()
    }
}

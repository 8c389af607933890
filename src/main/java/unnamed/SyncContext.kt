package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.Project

/**
 * A sync session over one project and diagram, with controls to start, cancel, commit and refresh.
 */
interface SyncContext {
    val title: String
    val project: Project
    val isConnected: Boolean
    val isPaused: Boolean
    val session: Workspace
    val diagram: Diagram
    val pairs: List<SyncPair>

    fun canCommit(): Boolean

    fun start()

    fun cancel()

    fun commit()

    fun refresh()

    fun syncPair(pair: SyncPair, onDone: () -> Unit)
}

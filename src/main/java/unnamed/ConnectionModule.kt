/*
 * Collects everything the connection features need and hands it over at construction: the
 * connector lookup, project registry, dialog openers, query runners, schema and table readers,
 * sync helpers, a timeout source, a delayed runner and the data directory. The constructor is
 * internal, so code outside the module builds an instance through FACTORY, which is a
 * ModuleFactory. Despite its name, executorProvider supplies a Scene rather than an executor.
 */
package unnamed

import com.alravia.dbschema.schema.Connector
import java.nio.file.Path
import java.time.Duration
import java.util.concurrent.Future
import javafx.scene.Scene

class ConnectionModule internal constructor(
    val session: ConnectorLookup,
    val project: ProjectRegistry,
    val executorProvider: () -> Scene,
    val dialogConnector: (Scene, Connector) -> Connector?,
    val connectionTasks: ConnectorOperations,
    val scheduling: StatementCommitter,
    val connectorFactory: ConnectionResolver,
    val schemaLister: (QueryExecutor) -> List<QualifiedName>,
    internal val liveTableNameReader: (QueryExecutor, QualifiedName) -> LiveTableNames,
    val readableTableReader: (QueryExecutor, QualifiedName) -> ReadableTables,
    val dbmsFactory: ProjectResolver,
    val connectionRepository: SyncCompareGuard,
    val editScheduler: TimedCall,
    val editFilter: (Connector) -> Boolean,
    val connectorDialog: (SyncContext, Connector) -> Connector?,
    val syncStarter: (SynchronizationRun) -> Unit,
    val timeoutProvider: () -> Duration?,
    val delayedRunner: (Duration, Runnable) -> Future<*>,
    val dataPath: Path,
) {
    companion object {
        @JvmField
        internal val FACTORY: ModuleFactory = ModuleFactory()
    }
}

package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.diagram.model.TreeSelection
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.Project
import javafx.concurrent.Task
import javafx.stage.Window

/**
 * The comparison of a synchronization: reads the schemas of [project] from the database of
 * [changeSource] into a project of their own, pairs that with the model, and hands the pair to
 * [SyncDispatcher], which opens the synchronization window or refreshes the model as
 * [changeDestination] says. Statements run on [targetConnection] unless the run is read-only.
 * [callback] gets how the run ended.
 */
class SchemaRunner(
    private val session: Workspace,
    private val window: Window,
    private val project: Project,
    private val changeSource: Connector,
    private val changeDestination: SchemaTarget,
    isColumnByColumn: Boolean,
    isReadOnlyDestination: Boolean?,
    isStrictMode: Boolean,
    private val targetConnection: Connector,
    private val isReadOnlyMode: Boolean,
    private val options: SyncOptions,
    private val callback: (SyncOutcome) -> Unit,
) : Task<SyncPair>() {

    override fun call(): SyncPair {
        val database = Project(project.name, project.dbId)
        changeSource.startEnvoy("Synchronization").use { executor ->
            updateMessage("Reading the schemas of " + changeSource.name)
            for (schema in project.schemas) {
                if (isCancelled) break
                SchemaTask(database.createSchema(schema.name, schema.catalogName), executor)
            }
            object : ReverseEngineer(database, TreeSelection(listOf(database)), executor) {
                override fun onStatus(s: String) = this@SchemaRunner.updateMessage(s)

                override fun incrementDoneCount() {
                    super.incrementDoneCount()
                    this@SchemaRunner.updateProgress(getDoneCount().toLong(), getTotalCount().toLong())
                }

                override fun isCancelled(): Boolean = this@SchemaRunner.isCancelled
            } // the import runs as the ReverseEngineer is made
        }
        return SyncPair(project, database).also { it.synchronize() }
    }

    override fun succeeded() {
        val outcome = SyncDispatcher.dispatch(
            session, window, value, changeDestination, false, silent = false,
            connector = if (isReadOnlyMode) null else targetConnection, logger = options,
        )
        callback(outcome)
    }

    override fun failed() = callback(ThrowableFailure(exception))

    override fun cancelled() = callback(CancelledOutcome)
}

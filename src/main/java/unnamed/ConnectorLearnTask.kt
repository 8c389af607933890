package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.diagram.model.TreeSelection
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.Project
import javafx.concurrent.Task
import javafx.scene.Scene
import org.apache.logging.log4j.LogManager

/**
 * Reverse engineers ("learns") the database of [connector] into [project], a new model of its
 * kind: every schema that is not one of the kind's system databases, with its tables and views.
 * The model then opens in a project window that keeps the connection; a failure is shown over
 * [scene].
 */
class ConnectorLearnTask(
    private val scene: Scene,
    private val localizer: Localizer2,
    private val project: Project,
    private val connector: Connector,
) : Task<Project>() {

    override fun call(): Project {
        updateMessage("Reverse engineering ${connector.name}...")
        connector.startEnvoy("Reverse engineering").use { executor ->
            val dbms = Dbms.forName(executor.dbms)
            dbms.loadSchemasAndCatalogs(executor, project)
            val systemNames = dbms.systemDatabasesAlias.text()?.split(',', ';')?.map { it.trim() }.orEmpty()
            val selection = TreeSelection()
            for (schema in project.schemas) {
                if (systemNames.any { it.equals(schema.name, ignoreCase = true) }) continue
                SchemaTask(schema, executor)
                selection.select(schema)
            }
            DiagramSelectionTask(this, project, selection, executor)
            TreeUnitFilter.filter(project, selection)
            // A database without tables: the server's other databases are offered to read instead (DatabaseImportDialog).
            if (project.schemas.all { it.tables.isEmpty() }) databases = executor.connection().metaData.catalogs.use { rs ->
                generateSequence { if (rs.next()) rs.getString(1) else null }.toList() } - listOfNotNull(connector.instance)
        }
        log.info { "Reverse engineered ${connector.name} into ${project.schemas.size} schemas" }
        return project
    }

    /** The other databases of the server, read when the one connected holds no table. */
    private var databases: List<String> = emptyList()

    override fun succeeded() {
        if (value.schemas.all { it.tables.isEmpty() }) {
            // Which database or schemas to read: another database of the server is read in its place; choosing
            // other schemas or another database goes back to the connection dialog; an empty model opens as it is.
            when (val choice = DatabaseImportDialog(scene.window, connector.instance?.takeIf { it.isNotBlank() }, value.schemas.map { it.name }, databases).showDialog().orElse(null)) {
                null -> return
                is ImportDatabase -> {
                    connector.instance = choice.database
                    return localizer.runTask(ConnectorDialogs.createLearnTask(scene, localizer, connector))
                }
                ChooseOtherSchemas, ConnectToAnotherDatabase -> return ConnectorDialogs.showConnectorDialog(scene, connector.dbId, connector)
                    .ifPresent { localizer.runTask(ConnectorDialogs.createLearnTask(scene, localizer, it as Connector)) }
                ContinueWithEmptyModel -> Unit
            }
        }
        // The model read gets a diagram of its tables, laid out, so the window shows them and browse, the data
        // generator and the documentation have a diagram to work on.
        if (value.diagrams.isEmpty()) value.createDiagram(connector.name).apply {
            value.schemas.flatMap { it.tables }.forEach { attach(it) }
            autoArrange(GroupMode.SIMPLE)
        }
        Workspace.openProject(value, scene.window)?.connector = connector
    }

    override fun failed() {
        log.error(exception)
        localizer.showError(scene, exception)
    }

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(ConnectorLearnTask::class.java)))

        /** The reverse engineering's status line, as the task's message ([DiagramSelectionTask]). */
        @JvmStatic
        fun setStatus(task: ConnectorLearnTask, message: String) = task.updateMessage(message)

        /** The reverse engineering's progress, as the task's ([DiagramSelectionTask]). */
        @JvmStatic
        fun setProgress(task: ConnectorLearnTask, done: Int, total: Int) = task.updateProgress(done.toLong(), total.toLong())
    }
}

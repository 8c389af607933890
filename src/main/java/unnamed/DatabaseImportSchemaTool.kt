package unnamed

import kotlin.time.toKotlinDuration

import com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseImportSchemaArguments
import com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseImportSchemaResult
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema
import kotlinx.serialization.json.JsonPrimitive

/**
 * Reverse engineer the schemas, or chosen tables and views, of a live database connection into a
 * new DbSchema project connected to that connection, then open it.
 */
class DatabaseImportSchemaTool(
    private val connectionResolver: ConnectionResolver,
    private val connectorOperations: ConnectorOperations,
    private val projectResolver: ProjectResolver,
    private val timedCall: TimedCall,
) : AiToolHandler<DatabaseImportSchemaArguments, DatabaseImportSchemaResult> {

    override val name = "database_import_schema"
    override val description =
        "Reverse engineers schemas, or chosen tables and views, of a live database into a new project connected to that connection, opens it, and answers its id."
    override val timeout = ToolTimeouts.defaultTimeout.toKotlinDuration()
    override val executorKind = ExecutorKind.BACKGROUND
    override val tags = setOf(
        ToolPermission.ReadDatabaseMetadata,
        ToolPermission.OpenUi
    )
    override val area = ToolCategory.Database

    /**
     * Imports the named schemas, or only the named tables and views in them, into a new project
     * connected to the connection, and opens it.
     */
    override fun process(arguments: DatabaseImportSchemaArguments): DatabaseImportSchemaResult {
        // Arguments are checked before any connection is resolved, so an empty name list fails
        // without touching the database.
        checkArguments(arguments)
        val config = connectionResolver.connectFor(arguments.connectionId)

        // The model is built while the connector is held; the project is prepared only after that
        // block returns.
        val snapshot = connectorOperations.runWithConnector(config) { session: ToolSessionHolder ->
            buildImportModel(arguments, session)
        } as DatabaseSnapshot
        // Preparing the project runs under the default call budget, and an interruption or
        // cancellation surfaces as a thrown error.
        val project = timedCall.run(
            limit = CallTimeLeft.INSTANCE,
            onRejected = { raise: IllegalStateException -> throw raise },
            onDirect = { throw TimedCall.timeoutError() },
            ) {
            prepareProject(snapshot.project, config)
        } as SyncContext
        return buildResult(snapshot, project)
    }

    /** Refuses an empty name list, which says nothing has been asked. */
    private fun checkArguments(arguments: DatabaseImportSchemaArguments) {
        if (arguments.schemas.isEmpty())
            throw newToolError(
                "The schemas argument names no schema; database_list_objects lists them."
            )
        // A null tables list means whole schemas, but an empty list is refused rather than read as
        // "import everything".
        if (arguments.tables?.isEmpty() == true)
            throw newToolError(
                "The tables argument names no table; leave it out to import"
                        + " whole schemas."
            )
    }

    private fun prepareProject(project: Project, config: Connector): SyncContext {
        // Opens the new project in a window of its own, as a project imported from the menu is.
        Workspace.openProject(project, null)
        // The project is flagged as freshly imported and bound to the connection before it is
        // looked up, so the lookup sees both.
        project.isFreshImported = true
        project.operativeConnector = config
        return projectResolver.findByProject(project)
    }

    private fun buildResult(
        snapshot: DatabaseSnapshot,
        project: SyncContext,
    ): DatabaseImportSchemaResult {
        val model = snapshot.project
        // Joined names are quoted JSON strings, so a schema name holding a comma or quote stays
        // readable in the note.
        val skippedSchemas = snapshot.skippedSchemas.joinToString { quoteSchemaName(it) }
        // The note appears only when some schema was read from the catalog; otherwise it is null
        // and left out of the result.
        val provenanceNote = if (skippedSchemas.isEmpty()) null else (
                "DbSchema read $skippedSchemas from the database's catalog rather than from their DDL," +
                        " which its own import reads on a connection that may write: comments, view and" +
                        " routine definitions and some column details can be missing or read differently" +
                        " from what DbSchema's own import reads."
                )
        return DatabaseImportSchemaResult(
            projectId = project.title,
            tables = model.schemas.sumOf { it.tables.size },
            views = model.schemas.sumOf { it.views.size + it.materializedViews.size },
            importFailures = snapshot.issues.map { describeFailure(it) }.ifEmpty { null },
            note = provenanceNote,
        )
    }

    /** Builds the import model of the named schemas, or of the named tables in them, on the connection's session. */
    private fun buildImportModel(arguments: DatabaseImportSchemaArguments, session: ToolSessionHolder): DatabaseSnapshot =
        importSchemasByName(session.session, arguments.schemas, arguments.tables)

    /** A schema's catalog-qualified name, quoted as a JSON string. */
    private fun quoteSchemaName(schema: Schema): CharSequence = JsonPrimitive(schema.nameWithCatalog).toString()

    companion object
}

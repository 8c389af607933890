package unnamed

import com.alravia.dbschema.ai.domain.tool.database.connection.ConnectionEntry
import com.alravia.dbschema.ai.domain.tool.database.connection.ConnectionListArguments
import com.alravia.dbschema.ai.domain.tool.database.connection.ConnectionListResult

/**
 * Lists the database connections with AI access enabled: which DBMS each runs,
 * whether it is connected now, and the open projects wired to it.
 */
class ConnectionListTool(
    private val connectors: ConnectorLookup,
    private val projects: ProjectRegistry,
) : AiToolHandler<ConnectionListArguments, ConnectionListResult> {

    override val name: String =
        "connection_list"

    override val description: String =
        "Lists the database connections saved in DbSchema whose AI access the user turned on, " +
        "with their ids. A row's projects are the open projects connected to it now; DbSchema does " +
        "not record which closed projects used it."

    override val tags: Set<ToolPermission> = setOf(ToolPermission.ReadModel)

    override val area: ToolCategory = ToolCategory.Database

    override fun process(arguments: ConnectionListArguments): ConnectionListResult {
        // Taken once per call so every entry is checked against the same set of open projects.
        val openProjects = projects.snapshot()
        // Only connectors returned by listUsableConnectors appear; a connection without AI access
        // never shows up here.
        val entries = connectors.listUsableConnectors().map { connector ->
            ConnectionEntry(
                id = connector.id,
                name = connector.name,
                dbms = connector.dbId,
                environment = connector.environment.toWireEnvironment(),
                connected = connector.isConnected,
                // Which of the projects open now are wired to this connection.
                // DbSchema does not record which closed projects used it, so the
                // list is not a history of where it was used.
                projectIds = openProjects
                    .filter { it.window.project().getOperativeConnector() === connector }
                    .map { it.id },
            )
        }

        // The note is sent only for an empty list, telling the user how to grant access; with any
        // entry it stays null.
        val note = if (entries.isEmpty()) {
            "No connection has AI access. To give the AI a database, the user ticks \"Allow AI " +
            "tools to access this database connection\" in that connection's dialog, on the " +
            "Access and Model tab."
        } else {
            null
        }
        return ConnectionListResult(connections = entries, note = note)
    }

    companion object
}

/*
 * Implements the connection_create_open tool: it checks the requested DBMS, name and port, builds
 * a new connector from the arguments, and hands it to the injected dialog opener over the scene
 * from sceneProvider. process fixes the order of these steps: checks, then scene lookup, then the
 * connector, then the dialog, then the result. Whenever the dialog is cancelled or throws, the new
 * connector is marked for deletion and removed through ConnectorManager. The reply leaves out the
 * id and name of a saved connection that the AI may not use.
 */
package unnamed

import unnamed.ConnectorSupport.isAiAllowed

import kotlin.time.toKotlinDuration
import com.alravia.dbschema.ai.domain.tool.database.connection.ConnectionCreateOpenArguments
import com.alravia.dbschema.ai.domain.tool.database.connection.ConnectionCreateOpenResult
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.ConnectorManager
import javafx.scene.Scene

class ConnectionCreateOpenTool(
    private val sceneProvider: () -> Scene?,
    private val dialogOpener: (Scene, Connector) -> Connector?,
) : AiToolHandler<ConnectionCreateOpenArguments, ConnectionCreateOpenResult> {

    // --- AiToolHandler identity ---

    override val name: String = "connection_create_open"

    override val description: String =
        "Opens the dialog for a new database connection, filled in from the arguments, and waits while the user enters the password and saves or cancels. The new connection starts with AI access off, until the user ticks \"Allow AI tools to access this database connection\" in its dialog."

    override val area: ToolCategory = ToolCategory.Database

    override val timeout: kotlin.time.Duration = ToolTimeouts.defaultTimeout.toKotlinDuration()

    override val executorKind: ExecutorKind = ExecutorKind.FX

    override val tags: Set<ToolPermission> = setOf(ToolPermission.OpenUi)

    // --- Execution ---

    override fun process(arguments: ConnectionCreateOpenArguments): ConnectionCreateOpenResult {
        // The dbms, the name and the port are checked before the Scene is fetched.
        val canonicalDbms = canonicalDbms(arguments.dbms)
        val name = checkName(canonicalDbms, arguments.name)
        checkPort(arguments.port)
        val scene = sceneProvider() ?: throw toolError(
            "No DbSchema window shows, so the connection dialog has nothing to open over."
        )
        // buildConnector runs only once every check and the Scene lookup have passed, so an early
        // error leaves no new connector to discard.
        return result(openDialog(scene, buildConnector(canonicalDbms, name, arguments)))
    }

    private fun canonicalDbms(requested: String): String {
        val canonical = resolveDbmsId(requested)
        // The check runs on the resolved id, so any spelling that resolveDbmsId maps to
        // LogicalDesign is refused too.
        if (canonical == "LogicalDesign") {
            throw toolError(
                "A logical design has no database to connect to; dbms_list lists the DBMS ids of the databases."
            )
        }
        return canonical
    }

    private fun checkName(
        canonicalDbms: String,
        requested: String,
    ): String {
        // Names are compared after trimming: "  Sales " is looked up and saved as "Sales", and a
        // name of only spaces becomes empty and is refused.
        val name = requested.trim()
        if (name.isEmpty()) throw toolError("The connection's name is blank; give it a name.")
        // The lookup is per DBMS, and a connector already marked for deletion does not count, so
        // its name can be taken again.
        val existing = ConnectorManager.connectionByName(canonicalDbms, name)
            ?.takeIf { !it.isMarkedForDeletion }
        if (existing != null) {
            // For a connection the AI may not use, the error leaves out its id; only the second
            // error names it.
            if (!ConnectorSupport.isAiAllowed(existing)) {
                throw toolError(
                    "A $canonicalDbms connection named " +
                        "\"$name\" exists already, and the AI may not use it; give another name. " +
                        "To give the AI a database, the user ticks \"Allow AI tools to access this " +
                        "database connection\" in that connection's dialog, on the Access and Model tab."
                )
            }
            throw toolError(
                "A $canonicalDbms connection named \"$name\" exists already, " +
                    "with id ${existing.id}; use it, or give another name."
            )
        }
        return name
    }

    private fun checkPort(port: Int?) {
        // A null port means none was given and is accepted; 0 or 70000 fail because PORT_RANGE is
        // 1..65535.
        if (port != null && port !in PORT_RANGE) {
            throw toolError(
                "The port $port is outside ${PORT_RANGE.first}-${PORT_RANGE.last}."
            )
        }
    }

    private fun openDialog(
        scene: Scene,
        connector: Connector,
    ): Connector? {
        // If the opener throws, the new connector is discarded and the same exception is rethrown,
        // so a failed dialog does not leave the connector behind.
        val saved = try {
            dialogOpener(scene, connector)
        } catch (exception: Exception) {
            discardNewConnector(connector)
            throw exception
        }
        // On cancel the connector the tool added is discarded.
        if (saved == null) discardNewConnector(connector)
        return saved
    }

    private fun result(
        connector: Connector?,
    ): ConnectionCreateOpenResult {
        // There are three reply shapes: a cancel gives saved=false only; a save without AI access
        // gives saved=true and aiAccess=false, with no id or name; a save with access gives all
        // four fields.
        if (connector == null) {
            return ConnectionCreateOpenResult(saved = false)
        }
        // Without AI access, only the saved status is reported.
        if (!ConnectorSupport.isAiAllowed(connector)) {
            return ConnectionCreateOpenResult(saved = true, aiAccess = false)
        }
        return ConnectionCreateOpenResult(
            saved = true,
            id = connector.id,
            name = connector.name,
            aiAccess = ConnectorSupport.isAiAllowed(connector),
        )
    }

    private fun buildConnector(
        canonicalDbms: String,
        name: String,
        arguments: ConnectionCreateOpenArguments,
    ): Connector {
        val connector = ConnectorManager.newWiredConnector(canonicalDbms)
        connector.name = name
        // A port without a host implies localhost, so port 5433 with no host gives localhost:5433;
        // with neither, this code leaves the host as newWiredConnector set it.
        val host = arguments.host ?: if (arguments.port != null) "localhost" else null
        host?.let { connector.host = it }
        arguments.port?.let { connector.port = it }
        arguments.database?.let { connector.instance = it }
        arguments.user?.let { connector.user = it }
        return connector
    }

    private fun discardNewConnector(connector: Connector) {
        // The connector is marked only if it is not marked yet; then fixIds and
        // removeMarkedConnectors run in that order, for both the throw path and the cancel path.
        if (!connector.isMarkedForDeletion) {
            connector.markForDeletion()
        }
        ConnectorManager.fixIds()
        ConnectorManager.removeMarkedConnectors()
    }

    companion object {
        private val PORT_RANGE = 1..65_535
    }
}

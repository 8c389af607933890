package unnamed

import unnamed.ConnectorSupport.isAiAllowed

import com.alravia.dbschema.schema.Connector
import kotlinx.serialization.json.JsonPrimitive

/**
 * Resolves a connection id that the AI names into its [Connector].
 */
class ConnectionResolver(
    private val connectorStore: ConnectorLookup,
    private val isConnected: (Connector) -> Boolean,
    private val reconnect: (Connector) -> Connector?
) {

    /**
     * Returns the connector of [connectorId] as it is when [isConnected] refuses it;
     * otherwise [reconnect] is asked for one, which must pass [isConnected], must not
     * be blocked and must be allowed to the AI.
     */
    fun connectFor(connectorId: String): Connector {
        val connector = connectorStore.findUsableConnector(connectorId) ?: throw noConnectionError(connectorId)
        // When isConnected refuses the connector at the start, it is returned unchanged and no
        // dialog is shown.
        if (!isConnected(connector)) return connector
        val connected = reconnect(connector)
        // A null from reconnect, or a result that passes isConnected, both fall through to the
        // dialog-closed error.
        if (connected != null && !isConnected(connected)) {
            // The blocked check comes before the AI-allowed check, so a blocked connection reports
            // as blocked rather than as missing.
            if (ToolExecutor.isSharedConnection(connected)) throw ToolExecutor.sharedConnectionError(connected)
            if (ConnectorSupport.isAiAllowed(connected)) return connected
            // A connection the AI may not use gets the same message as an unknown id.
            throw noConnectionError(connectorId)
        }
        throw newToolError("The user closed the connection dialog of ${connector.name.quoted()} without connecting.")
    }

    /**
     * Like [connectFor], but refuses connections whose driver runs statements as
     * scripts inside DbSchema, both before and after connecting.
     */
    fun openConnection(connectorId: String): Connector {
        // This check runs before connecting, so a refused driver never opens the connection
        // dialog; it is skipped when no connector matches, leaving that error to connectFor.
        connectorStore.findUsableConnector(connectorId)?.let(::requireDirectStatements)
        val connector = connectFor(connectorId)
        // This check is repeated on the result, since reconnect may return a different connector.
        requireDirectStatements(connector)
        return connector
    }

    private fun noConnectionError(connectorId: String) =
        newToolError(
            "No connection has the id ${connectorId.quoted()}; connection_list answers the " +
                "ids. To give the AI a database, the user ticks " +
                "\"Allow AI tools to access this database connection\" in that connection's dialog, " +
                "on the Access and Model tab."
        )
}

/**
 * JSON string encoding adds quotes and escapes any quotes or control characters in the name.
 */
private fun String.quoted() = JsonPrimitive(this).toString()

package unnamed

import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.ConnectorManager

/**
 * The connectors console commands run on: the saved connections that are connected now. Each has
 * one console session, kept open between commands so that a commit, the auto-commit mode or the
 * current schema apply to the commands that follow.
 */
object ConnectorRegistry {
    private val sessions = HashMap<Connector, QueryExecutor>()

    fun getConnectors(): List<Connector> = ConnectorManager.allConnectors().filter { it.isConnected() }

    /** The console session on [connector], started on first use. */
    @Synchronized
    fun session(connector: Connector): QueryExecutor {
        // A connector whose sessions were all closed (a cancel, a disconnect) gets a new one.
        sessions[connector]?.takeIf { connector.isConnected() }?.let { return it }
        return connector.startEnvoy("DbSchemaCLI").also { sessions[connector] = it }
    }
}

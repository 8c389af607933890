package unnamed

import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.ConnectorManager

/** The connectors console commands run on: the saved connections that are connected now. */
object ConnectorRegistry {
    fun getConnectors(): List<Connector> = ConnectorManager.allConnectors().filter { it.isConnected() }
}

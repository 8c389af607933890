package unnamed

import com.alravia.dbschema.schema.Connector

object ConnectorSupport {

    /**
     * True when the connector permits AI access and its driver URL is not restricted: a driver whose
     * connections share one connection keeps the AI off it, as the connection dialog shows.
     */
    @JvmStatic
    fun isAiAllowed(connector: Connector): Boolean =
        connector.aiAccess && connector.driverUrl?.sharesConnection() != true
}

package unnamed

import com.alravia.dbschema.schema.Connector

object ConnectorSupport {

    /** True when the connector permits AI access and its driver URL is not restricted. */
    @JvmStatic
    fun isAiAllowed(connector: Connector): Boolean =
        connector.aiAccess && connector.driverUrl?.isRestricted() != true
}

package unnamed

import com.alravia.dbschema.schema.Connector

/**
 * Finds a [Connector] among those that [source] gives, skipping connectors marked for deletion.
 */
class ConnectorLookup(private val source: () -> List<Connector>) {
    /**
     * The live connector whose id is [id], or `null` when there is no such connector.
     */
    fun findConnector(id: String): Connector? =
        listLiveConnectors().find { it.id == id }

    /**
     * The connector whose id is [id] when [ConnectorSupport.isAiAllowed] accepts it; otherwise `null`.
     */
    fun findUsableConnector(id: String): Connector? =
        findConnector(id)?.takeIf(ConnectorSupport::isAiAllowed)

    /**
     * Every live connector that [ConnectorSupport.isAiAllowed] accepts.
     */
    fun listUsableConnectors(): List<Connector> =
        listLiveConnectors()
            .filter(ConnectorSupport::isAiAllowed)

    /**
     * Every lookup goes through here, so a connector marked for deletion is never found, even by
     * its exact id.
     */
    private fun listLiveConnectors(): List<Connector> =
        source().filterNot(Connector::isMarkedForDeletion)
}

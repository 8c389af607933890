/*
 * Wraps DashboardPane.chooseConnector as a no-argument function that DashboardCanvas receives.
 */
package unnamed

import com.alravia.dbschema.schema.Connector

internal class ConnectorChooserRef(private val receiver: DashboardPane) : Function0<Connector> {
    private fun choose(): Connector = receiver.chooseConnector()
    override fun invoke() = choose()
}

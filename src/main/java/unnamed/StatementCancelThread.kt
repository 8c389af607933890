/*
 * A thread that cancels a JDBC Statement, then closes the envoys and SSH of the owner's connector,
 * logging any exception.
 */
package unnamed

import com.alravia.dbschema.schema.Connector
import java.sql.Statement

class StatementCancelThread(
	private val statement: Statement,
	private val owner: ConnectorCommand
) : Thread("Close connection thread") {
    override fun run() {
        try {
            println("Interrupting...")
            statement.cancel()
            // A null connector throws here, and the catch below logs it.
            val connector: Connector = owner.connector!!
            connector.closeAllEnvoysAndSsh()
        } catch (ex: Exception) {
            ConnectorCommand.logger.error(ex) { "Interrupt SQL command" }
        }
    }
}

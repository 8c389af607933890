/*
 * Turns auto-commit on or off for the executor's connection and prints the new state. Only "on" or
 * "true", in any letter case, turn it on.
 */
package unnamed

import com.alravia.dbschema.schema.Connector

/**
 * Enables or disables Autocommit mode on all connected databases.
 */
class AutocommitCommand : ConnectorCommand() {
    override fun executeOnConnector(
        fl: CommandOutput,
        connector: Connector,
        we: QueryExecutor,
        cmd: String,
        arg: String,
        connectionIndex: Int
    ): Boolean {
        var isAutoCommit: Boolean
        isAutoCommit = "on".equals(arg, ignoreCase = true)
        // Any other argument, including an empty one or "yes", turns auto-commit off.
        if (!isAutoCommit) isAutoCommit = "true".equals(arg, ignoreCase = true)
        we.connection().setAutoCommit(isAutoCommit)
        fl.println("Autocommit set " + if (isAutoCommit) "on" else "off")
        return true
    }
}

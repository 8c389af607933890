/*
 * Commits the current transaction on the given executor, then prints "Done". If commit throws,
 * nothing is printed.
 */
package unnamed

import com.alravia.dbschema.schema.Connector

/**
 * Commits to all connected databases.
 */
class CommitCommand : ConnectorCommand() {
    override fun executeOnConnector(
        fl: CommandOutput,
        connector: Connector,
        we: QueryExecutor,
        cmd: String,
        arg: String,
        connectionIndex: Int
    ): Boolean {
        we.commit()
        fl.println("Done")
        return true
    }
}

package unnamed

import com.alravia.dbschema.schema.Connector
import org.apache.logging.log4j.LogManager

/**
 * A console command that runs once on each connected connector, in the console's session on it
 * ([executeOnConnector]). [cancel] stops it before the next connector.
 */
abstract class ConnectorCommand : AbstractCommand() {

    /** The connector the command is running on; null between runs. */
    var connector: Connector? = null
        private set

    override fun execute(output: CommandOutput, command: String, arguments: String) {
        // Cleared here so that cancel() can stop the loop between connectors, as ScriptCommand does.
        isEnabled = false
        try {
            for ((index, current) in ConnectorRegistry.getConnectors().withIndex()) {
                if (isEnabled) return
                connector = current
                output.selectConnector(current)
                // A false answer ends the run: the command had nothing more to do on the others.
                if (!executeOnConnector(output, current, ConnectorRegistry.session(current), command, arguments, index)) return
            }
        } finally {
            connector = null
        }
    }

    /** Runs the command on [connector] through [we]; answers whether to go on with the next connector. */
    abstract fun executeOnConnector(
        fl: CommandOutput,
        connector: Connector,
        we: QueryExecutor,
        cmd: String,
        arg: String,
        connectionIndex: Int
    ): Boolean

    companion object {
        val logger = ServiceLogger(LogManager.getLogger(classNameOf(ConnectorCommand::class.java)))
    }
}

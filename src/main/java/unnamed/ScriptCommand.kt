/*
 * Runs a Groovy script once per registered connector, or once with no connection when no connector
 * is registered. The script is parsed only once from the argument, with a context that holds the
 * output's print stream, "dir" and "sys". Before each run it is rebound to that connector's "sql"
 * and "connector". cancel() and execute() share currentConnector, so cancel() can close the envoys
 * and SSH of the connector in use.
 */
package unnamed

import com.alravia.dbschema.schema.Connector
import kotlin.collections.emptyList
import org.apache.logging.log4j.LogManager

/**
 * Executes a Groovy script on all connected databases.
 */
class ScriptCommand : AbstractCommand() {

    companion object {
        private val LOG = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
    }

    // Connector the script is currently running on, closed on cancel.
    private var currentConnector: Connector? = null

    override fun cancel() {
        super.cancel()
        // currentConnector is cleared after closing, so a second cancel closes nothing more.
        currentConnector?.let {
            it.closeAllEnvoysAndSsh()
            currentConnector = null
        }
    }

    override fun getSeparator(): TrailingSeparator {
        return TrailingSeparator.slash
    }

    override fun execute(fl: CommandOutput, cmd: String, arg: String) {
        isEnabled = false

        val script = GroovyScriptLoader.parseScriptWithContext(arg, TemplateContextFactory.createContext(fl, emptyList()), listOf(fl.directory()), null)
        if (ConnectorRegistry.getConnectors().isEmpty()) {
            script.run()
        } else {
            for (connector in ConnectorRegistry.getConnectors()) {
                // This is checked only between connectors, so a script that is already running
                // finishes before the loop stops.
                if (isEnabled) return
                currentConnector = connector
                fl.selectConnector(connector)
                val we: QueryExecutor = connector.startEnvoy("DbSchemaCLI")
                // use closes the executor after each connector, even when the script throws.
                we.use {
                    script.binding.setVariable("sql", ConfiguredSql(we.connection()))
                    script.binding.setVariable("connector", connector)
                    script.run()
                    // Commits only when the connection is not in auto-commit mode, because
                    // auto-commit has already saved each statement.
                    if (!it.getAutoCommit()) {
                        we.commit()
                    }
                }
            }
        }
        currentConnector = null
        fl.println("Ok")
    }
}

package unnamed

import com.alravia.dbschema.schema.Connector
import java.sql.Connection
import java.sql.Driver
import java.sql.DriverManager
import java.sql.SQLException
import java.util.Properties
import javafx.concurrent.Task

/**
 * Opens a JDBC connection with the settings of [connector] and closes it again: the test behind
 * the connection dialog's Test and Connect. The driver comes from the jars of the database kind
 * ([JdbcDriver]); it is registered with the [DriverManager] so the sessions opened later find it.
 *
 * @param paramKind the URL parameter whose values the test lists, or null.
 * @param withShell whether the connection opens the SQL shell after connecting.
 */
open class ConnectionTestTask(
    protected val owner: ConnectionDialog,
    protected val connector: Connector,
    val paramKind: ConnectionParamKind?,
    val withShell: Boolean,
) : Task<Connector>() {

    /** The connection this task tries. */
    fun connector(): Connector = connector

    override fun call(): Connector {
        updateMessage("Connecting to ${connector.url}...")
        val driverClass = findDriverClass(connector)
            ?: throw SQLException(
                "No JDBC driver is loaded for ${connector.dbId}. Put the driver jar into " +
                    "${AppPaths.driverPath(connector.dbId)} or download it."
            )
        register(driverClass.driver)
        val properties = Properties()
        connector.user?.let { properties.setProperty("user", it) }
        connector.password?.let { properties.setProperty("password", it) }
        val connection: Connection = driverClass.driver.connect(connector.url, properties)
            ?: throw SQLException("The driver ${driverClass.className} does not accept the URL ${connector.url}")
        connection.use {
            // A connection that opens but does not answer counts as failed.
            if (!it.isValid(VALID_TIMEOUT_SECONDS)) throw SQLException("The database does not answer on ${connector.url}")
        }
        connector.driverJarClassName = driverClass.className
        connector.driverJarFileName = driverClass.jar.fileName
        return connector
    }

    override fun succeeded() {
        ConnectionDialog.setBusy(owner, true)
        ConnectionDialog.logger.info { "Connection test passed: ${connector.name}" }
    }

    override fun failed() {
        ConnectionDialog.logger.info { "Connection test failed: ${connector.name}: ${exception?.message}" }
        // The dialog explains the failure (ConnectionDialog.runAttempt).
        ConnectionDialog.setBusy(owner, true)
    }

    override fun cancelled() {
        ConnectionDialog.setBusy(owner, true)
    }

    companion object {
        private const val VALID_TIMEOUT_SECONDS = 10

        /** The driver class of the connector's database kind: the one the connector names, else the best one found. */
        fun findDriverClass(connector: Connector): DriverJarClass? {
            val driver = JdbcDriver.getOrCreate(connector.dbId)
            return driver.findDriverClass(connector)
                ?: driver.pickBestClass(driver.getFileDriverClasses(), connector.driverJarFileName, connector.driverJarClassName)
        }

        private val registered = HashSet<String>()

        /** Registers a driver loaded by a jar class loader with the [DriverManager], which only sees its own loader's drivers. */
        @Synchronized
        fun register(driver: Driver) {
            if (registered.add(driver.javaClass.name)) DriverManager.registerDriver(DriverShim(driver))
        }
    }

    /** Hands every call to a driver of another class loader. */
    private class DriverShim(driver: Driver) : Driver by driver
}

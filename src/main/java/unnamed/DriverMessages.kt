/*
 * Builds the messages shown when a JDBC driver is missing or holds none of the expected classes.
 * It also checks whether a connection is alive with a bounded wait, and runs work on the executor
 * that QueryExecutor supplies.
 */
package unnamed

import java.nio.file.Path
import java.sql.Connection

object DriverMessages {

    fun isConnectionValid(connection: Connection): Boolean {
        return try {
            // isValid waits at most 5 seconds; a Throwable from the check itself yields true, so
            // only an explicit false marks the connection dead.
            connection.isValid(5)
        } catch (@Suppress("unused") e: Throwable) {
            true
        }
    }

    /**
     * downloadable chooses between offering a download and giving only the copy instruction; both
     * texts name driversDirectory as the place for the jar.
     */
    fun noDriverMessage(brand: String, downloadable: Boolean, driversDirectory: Path): String =
        if (downloadable)
            "$brand has no JDBC driver. Download it from modeldesk.example in the connection dialog, or with 'download driver $brand' in ModelDeskCLI, or copy the driver jar into '$driversDirectory'."
        else
            "$brand has no JDBC driver, and modeldesk.example offers none to download. Copy the driver jar into '$driversDirectory'."

    /**
     * Every jar path and class is quoted and comma-joined. A null requestedClass gives the
     * sentence that no class is named; for example, classes a.B and c.D with request x.Y say that
     * none holds 'x.Y'.
     */
    fun driverClassMismatchMessage(
        brand: String,
        requestedClass: String?,
        driverClasses: List<String>,
        jarPaths: List<Path>
    ): String =
        "The $brand driver jars in ${jarPaths.joinToString(", ") { "'$it'" }} hold the driver classes " +
            driverClasses.joinToString(", ") { quoted(it) } + ". " +
            (if (requestedClass == null)
                "The connection names no driver class."
            else
                "The connection asks for the driver class ${quoted(requestedClass)}, which none of them holds.") +
            " Choose one of their classes in the connection dialog, or with -dc in ModelDeskCLI's 'connection' command."

    fun executeAsync(function: () -> Unit) {
        // function runs later on an executor thread, so this returns at once and the caller never
        // sees its exceptions.
        QueryExecutor.executor().execute { function() }
    }

    /** A class name in quotes, as the jar paths are quoted. */
    private fun quoted(name: String): String = "'$name'"
}

package unnamed

/** Thrown when installing a downloaded JDBC driver fails.
 *
 * [connections] — the connections that use the driver, if any (so the message can name them);
 * empty when the driver files are held by another program. */
class DriverInstallException(
    drivers: Collection<String>,
    cause: Throwable?,
    val connections: List<ConnectionInfo>,
) : RuntimeException(
    "Installing the downloaded JDBC driver failed for [${drivers.joinToString()}]. " +
        if (connections.isEmpty())
            "The driver files are in use by another program, such as a second DbSchema window — close it, or restart DbSchema to complete the update."
        else
            "The connections ${connections.joinToString()} use the driver — disconnect them and download again, or restart DbSchema to complete the update.",
    cause,
)

/*
 * Holds the name line and the optional AI-access line for a connection button.
 */
package unnamed

data class ConnectionButtonLines(
    val name: String,
    val aiAccess: String?
)

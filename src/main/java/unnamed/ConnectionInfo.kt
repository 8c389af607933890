package unnamed

/** A connection the AI may reach: its id, name, the database kind it is of, and its environment. */
data class ConnectionInfo(
    val id: String,
    val name: String,
    val driver: String,
    val environment: Environment,
)

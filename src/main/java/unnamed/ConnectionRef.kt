package unnamed

/**
 * The connection a tool call ran against, as the tool-call journal records it.
 */
data class ConnectionRef(
    val id: String?,
    val name: String?,
    val dbms: String?,
)

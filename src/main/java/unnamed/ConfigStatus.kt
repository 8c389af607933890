package unnamed

/** The state of an AI client's MCP configuration, as the clients panel shows it. */
sealed interface ConfigStatus {
    val label: String

    /**
     * Null means there is no message, and hasNoMessage relies on that to give its answer.
     */
    val message: String?
        get() = null

    fun hasNoMessage(): Boolean = message == null
}

/** The name the config manager and the clients panel give [ConfigStatus]. */
typealias ClientStatus = ConfigStatus

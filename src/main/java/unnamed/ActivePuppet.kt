package unnamed

/** A puppet that is up, as returned by [PuppetLauncher.start]. */
class ActivePuppet(
    /** The instance's name. */
    private val puppetName: String,
    /** The address its protocol server listens on. */
    private val address: String,
    /** Whether the instance runs in video mode. */
    private val videoMode: Boolean,
    /** The token the server reported when it bound. */
    private val token: String?,
    /** The key of the registration record this instance owns. */
    private val recordKey: String?,
    private val session: ManagedRun,
) {
    fun token(): String? = token

    fun recordKey(): String? = recordKey

    /** A single line telling that the puppet is up and where. */
    fun describe(): String = buildString {
        append("puppet \"")
        append(puppetName)
        append("\" is up at ")
        append(address)
        if (videoMode) {
            append(" in video mode")
        }
    }

    /** Completes the instance's session: its tool calls run from then on. */
    fun shutdown() {
        // Completes the session; the discovery record is left to its release thread.
        session.complete()
    }
}

package unnamed

import java.util.concurrent.atomic.AtomicReference

/**
 * Reads the puppet settings once per launch, starts the puppet through [launcher] when the
 * settings ask for one, and completes its session on [stop].
 */
class PuppetRunner(
    private val settingsSupplier: () -> Map<String, String>,
    private val launcher: (Map<String, String>, List<String>) -> ActivePuppet?,
) {
    /** The running instance, when one was launched. */
    private val current = AtomicReference<ActivePuppet?>()

    /**
     * Reads the settings and starts the puppet when it is on; returns the started
     * [ActivePuppet], or null when no puppet was requested.
     */
    fun launch(arguments: Array<String>): ActivePuppet? {
        // The settings are read once, and the launcher gets the same map that was checked here.
        val settings = settingsSupplier()
        // When the parser reports the puppet off, no launcher call is made.
        when (PuppetSettingsParser.parseSettings(settings)) {
            is AutoScrollOff -> {
                // An off puppet leaves current unchanged, so stop() still tears down a puppet
                // launched earlier.
                return null
            }

            else -> { /* fall through to start the puppet with the raw args. */
            }
        }
        // Invalid settings still reach the launcher, which reports them as a CheckException.
        val launched = launcher(settings, arguments.toList())
        // Replaced on every launch; a null result clears it, so stop() then does nothing.
        current.set(launched)
        return launched
    }

    /**
     * Completes the launched instance's session, if one was launched, once the program is up: its tool calls run
     * from then on.
     */
    fun stop() {
        // stop() does not clear current, so a second call completes the same session again.
        current.get()?.let { active ->
            active.shutdown()
        }
    }
}

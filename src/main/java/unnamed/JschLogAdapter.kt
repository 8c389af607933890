package unnamed

import com.jcraft.jsch.Logger

/** Routes JSch debug output to the given sink and the service log. */
internal class JschLogAdapter(private val sink: (String) -> Unit) : Logger {

    /**
     * Every level is accepted so the sink sees the full debug output; JSch does no filtering.
     */
    override fun isEnabled(level: Int): Boolean = true

    override fun log(level: Int, message: String) {
        sink(message)
        // Each message goes to the service log at info, whatever its JSch level.
        SshSessions.log.info { message }
    }
}

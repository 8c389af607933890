package unnamed

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Tells apart three states of a local port and the product's default port:
 *
 *   - the user's port answers;
 *   - the user's port doesn't answer, but the *default* port does;
 *   - neither port answers at all.
 *
 * Defaults to a best-effort localhost TCP connect; another check can be injected via
 * [portOpenCheck].
 */
class PortClassifier(
    private val portOpenCheck: (Int) -> Boolean = Companion::isLocalPortOpen
) {
    /** Classifies [userPort] against [defaultPort]. [defaultPort] is only probed when it is
     *  positive and differs from [userPort]. */
    fun classify(userPort: Int, defaultPort: Int): PortProbeResult2 {
        // The user's port wins even when the default port also answers.
        if (portOpenCheck(userPort)) return PortProbeResult2.PORT_ANSWERS;
        // Short-circuit order skips the second probe when the default port is unset, non-positive
        // or equal to the user's port.
        if (defaultPort > 0 && defaultPort != userPort && portOpenCheck(defaultPort)) {
            return PortProbeResult2.DEFAULT_PORT_ANSWERS;
        }
        return PortProbeResult2.NOTHING_LISTENS;
    }
    companion object {
        /** Best-effort localhost TCP connect with a 300 ms timeout. */
        private fun isLocalPortOpen(port: Int): Boolean {
            // The socket is closed whether the connect succeeds or fails.
            return Socket().use { socket ->
                try {
                    socket.connect(InetSocketAddress("127.0.0.1", port), 300);
                    true;
                } catch (e: IOException) {
                    false;
                }
            };
        }
    }
}

package unnamed

import java.net.InetAddress
import java.net.UnknownHostException

// Supplies the current host name to the HostBoundCopy of the installation id.
internal object HostNameFunction : () -> String? {
    /**
     * Evaluated on each call, so a renamed host is seen at once.
     */
    override fun invoke(): String? = currentHostName()
}

/**
 * The name of this machine as its network configuration gives it; null when the machine cannot
 * name itself, so nothing is bound to a made-up host.
 */
internal fun currentHostName(): String? =
    try {
        InetAddress.getLocalHost().hostName
    } catch (e: UnknownHostException) {
        null
    }

package unnamed

import java.net.Inet6Address
import java.net.InetAddress

/**
 * Checks and formatting shared by the [ProductScope] types.
 *
 * A failed check throws [IllegalArgumentException].
 */
internal object Validation {

    /**
     * A port, when one is given, is 1 to 65535.
     */
    fun validatePort(port: Int?) {
        require(port == null || port in 1..65_535) {
            "a port is 1 to 65535, got $port"
        }
    }

    /**
     * A host is non-empty, lower case and carries no leading or trailing dot.
     */
    fun validateHost(host: String) {
        require(host.isNotEmpty()) { "a pattern names a host" }
        require(host == host.lowercase()) { "\"$host\" should be lower case" }
        require(!host.startsWith('.') && !host.endsWith('.')) {
            "\"$host\" should carry no root dot"
        }
    }

    /**
     * The host as an authority spells it: an IPv6 host goes in brackets when a
     * port follows, so the port is not read as part of the address.
     */
    fun formatHost(host: String, address: InetAddress, port: Int?): String =
        if (port != null && address is Inet6Address) "[$host]" else host
}

package unnamed

import java.net.InetAddress

/**
 * Host-name helpers.
 */
object HostAddressUtils {

    /**
     * Trims, lower-cases and strips a trailing `.` or a surrounding `[...]`.
     */
    fun normalizeHost(host: String): String {
        // a trailing . inside the brackets is also tolerable: [localhost.]
        return host.trim().trimEnd('.').removeSurrounding("[", "]").trimEnd('.').lowercase()
    }

    /**
     * Parses [host] into an [InetAddress] without triggering name resolution.
     *
     * Returns null if [host] is not a valid IP literal.
     */
    fun parseIpLiteral(host: String): InetAddress? {
        // The stricter check runs first, so inputs such as leading-zero octets are rejected even
        // where the library would accept them.
        if (!isValidAddress(host)) {
            return null
        }
        return try {
            InetAddress.ofLiteral(host)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * True if [host] looks like an IP literal (all digits/dots for IPv4, or contains `:` for IPv6)
     * and not a domain name.
     */
    fun isIpLiteral(host: String): Boolean {
        if (host.isEmpty()) {
            return false
        }
        // This is a shape test only: "999.1" passes here although it is not a valid address.
        return host.contains(':') || host.all { it.isDigit() || it == '.' }
    }

    /**
     * Stricter than InetAddress.ofLiteral for the IPv4 part; it rejects:
     * - leading zeros in octets (`010.0.0.3`)
     * - a trailing dot (`127.0.0.2.`)
     * - whitespace
     */
    private fun isValidAddress(address: String): Boolean {
        // Without a colon the whole string must be a dotted quad.
        if (!address.contains(':')) {
            return isIpv4Address(address) // plain IPv4
        }
        // IPv6, either pure or v4-mapped (`::ffff:1.2.3.4`)
        val group = address.substringAfterLast(':')
        // Only the last group can hold an embedded IPv4 part; other IPv6 groups are left to
        // ofLiteral.
        if (!group.contains('.')) {
            return true // no embedded IPv4 part
        }
        // the embedded IPv4 part must be a valid dotted quad
        return isIpv4Address(group)
    }

    private fun isIpv4Address(address: String): Boolean {
        val octets = address.split('.')
        return octets.size == 4 && octets.all { isIpv4Octet(it) }
    }

    /** A valid decimal octet: `0`-`255`, with no leading zero unless it's a single `0`. */
    private fun isIpv4Octet(octet: String): Boolean {
        // A single "0" is allowed, but "01" is rejected.
        if (octet.length > 1 && octet.startsWith("0")) {
            return false
        }
        // Non-numeric or empty octets fail, so "1..2.3" is rejected.
        val value = octet.toIntOrNull() ?: return false
        return value in 0..255
    }
}

/*
 * Bypass scope for host names without dots that HostAddressUtils does not parse as IP literals,
 * optionally tied to a port validated at construction.
 */
package unnamed

/** Matches host names without dots that are not IP addresses, such as `localhost`. */
class LocalHostnameRule(override val port: Int?) : ProductScope() {
    init {
        Validation.validatePort(port)
    }

    override fun matchesHost(host: HostPort): Boolean {
        return '.' !in host.host && HostAddressUtils.parseIpLiteral(host.host) == null
    }

    override val host: String
        get() = "<local>" + portSuffix()

    override fun toString() = "LocalHostname(port=$port)"
    /**
     * Equality and hashing use only the port, so instances with the same port are interchangeable.
     */
    override fun hashCode() = port.hashCode()
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalHostnameRule) return false
        if (port != other.port) return false
        return true
    }
}

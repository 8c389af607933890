package unnamed

/**
 * Selects which [HostPort]s belong to an edition: a host and an optional port.
 *
 * A scope without a port covers any port on the host.
 */
sealed class ProductScope {

    /** Without it the scope matches all ports. */
    abstract val port: Int?

    /**
     * Whether [key] is one of the endpoints this scope covers.
     */
    fun matches(key: HostPort): Boolean = (port == null || port == key.port) && matchesHost(key)

    /**
     * Each subclass decides how the host is compared; the port check is shared in matches.
     */
    protected abstract fun matchesHost(key: HostPort): Boolean

    abstract val host: String

    /**
     * Gives an empty suffix for a port-less scope so text renders like a bare host.
     */
    protected fun portSuffix(): String = if (port == null) "" else ":$port"

    companion object
}

/*
 * A manually configured HTTP proxy, with hosts that bypass it and the authentication it uses.
 */
package unnamed

data class HttpProxySetting(
    val hostname: String,
    val port: Int,
    val noProxyForHosts: List<ProductScope>,
    val authentication: ProxyAuth
) : ProxySetting {
    /**
     * The text is labelled ManualHttp rather than with the class name.
     */
    override fun toString(): String =
        "ManualHttp(hostname=$hostname, port=$port, noProxyForHosts=$noProxyForHosts, authentication=$authentication)"
}

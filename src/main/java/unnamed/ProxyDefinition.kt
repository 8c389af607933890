/*
 * Keeps a parsed proxy endpoint and builds the setting that matches its scheme once the bypass
 * list is known.
 */
package unnamed

/** The proxy endpoint and the credentials of it. */
class ProxyDefinition(
    private val scheme: ProxyKind,
    private val host: String,
    private val port: Int,
    private val credentials: ProxyAuth,
) {
    /**
     * With no else branch, any kind added to ProxyKind needs its own branch here.
     */
    fun toProxyConfig(bypass: List<ProductScope>): ProxySetting = when (scheme) {
        ProxyKind.SOCKS -> SocksProxySetting(host, port, bypass, credentials)
        ProxyKind.HTTP -> HttpProxySetting(host, port, bypass, credentials)
    }
}

/*
 * Data-class cache key: equal proxy and trust settings share one cached client.
 */
package unnamed

internal data class ClientKey(
    val proxyConfig: ProxySetting,
    val sslTrustConfig: ProxyFilter
)

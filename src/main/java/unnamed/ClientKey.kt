package unnamed

internal data class ClientKey(
    val proxyConfig: ProxyConfig,
    val sslTrustConfig: SslTrustConfig
)

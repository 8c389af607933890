package unnamed

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509ExtendedTrustManager

import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val log: Logger = LoggerFactory.getLogger("com.alravia.common_lib.common_ssl.trust.TrustFactories")

/**
 * Build the trust manager for [filter]: one trusting only the filter's
 * anchors, or, for [AllFilter], one trusting every certificate.
 */
public fun createTrustManager(filter: ProxyFilter): X509ExtendedTrustManager =
    when (filter) {
        is AnchorsFilter ->
            buildTrustManager(resolveCertificates(filter.sources))

        AllFilter -> {
            // Intentional weakening: server authentication is disabled.
            log.warn(
                "SslTrustConfig.All: trusting ALL TLS certificates. " +
                        "Server authentication is disabled; connections are vulnerable to man-in-the-middle attacks."
            )
            TrustAllManager
        }
    }

/**
 * Build a TLS [SSLContext] trusting as [filter] says.
 */
public fun createSslContext(filter: ProxyFilter): SSLContext {
    val manager = createTrustManager(filter)
    return SSLContext.getInstance("TLS").apply {
        init(null, arrayOf<TrustManager>(manager), null)
    }
}

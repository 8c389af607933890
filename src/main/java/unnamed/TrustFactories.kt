package unnamed

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509ExtendedTrustManager

/** Makes the trust manager and SSL context of a [ProxyFilter]. */
object TrustFactories {
    /** For [AllFilter] a manager that accepts every certificate; otherwise one that trusts the sources' anchors. */
    fun createTrustManager(filter: ProxyFilter): X509ExtendedTrustManager = when (filter) {
        AllFilter -> TrustAllManager.INSTANCE
        is CustomAnchorSource -> buildTrustManager(resolveCertificates(filter.sources))
    }

    fun createSslContext(filter: ProxyFilter): SSLContext =
        SSLContext.getInstance("TLS").apply { init(null, arrayOf<TrustManager>(createTrustManager(filter)), null) }
}

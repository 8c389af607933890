package unnamed

import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * JVM-default trust anchors (the `X509Certificate[]` accepted issuers of `javax.net.ssl.X509TrustManager`).
 */
object SystemTrustAnchors {

    /**
     * Return the default trust manager's accepted issuers.
     *
     * @return list of accepted root certificates.
     */
    fun loadSystemAnchors(): List<X509Certificate> {
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null keystore makes the factory use the JVM default trust store.
        tmf.init(null as KeyStore?)
        val firstX509ExtensionTrustManager = tmf.trustManagers
            .filterIsInstance<X509TrustManager>()
            .first()
        return firstX509ExtensionTrustManager.acceptedIssuers.toList()
    }
}

package unnamed

import java.net.Authenticator
import java.net.ProxySelector
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import org.apache.logging.log4j.LogManager

/**
 * Installs the configured proxy and trust settings as the JVM defaults.
 */
object SslContextInstaller {
    private val logger = ServiceLogger(LogManager.getLogger(classNameOf(SslContextInstaller::class.java)))

    /** Installs the proxy selector and authenticator. */
    fun install(source: () -> ProxySetting) {
        // Turn off WebKit's HTTP/2 loader, and allow every authentication scheme,
        // Basic included, for proxy tunnels.
        System.setProperty("com.sun.webkit.useHTTP2Loader", "false")
        System.setProperty("jdk.http.auth.tunneling.disabledSchemes", "")
        ProxySelector.setDefault(ProxySelectorImpl(source))
        Authenticator.setDefault(ProxyAuthenticator(source))
        logger.debug { messageProxyInstalled() }
    }

    /**
     * Installs the configured trust as the JVM default SSL context and HTTPS
     * socket factory, and writes a matching trust store.
     */
    fun installTrust(trustSource: () -> ProxyFilter) {
        val filter = trustSource()
        val trust = TrustFactories.createSslContext(filter)
        SSLContext.setDefault(trust)
        HttpsURLConnection.setDefaultSSLSocketFactory(trust.socketFactory)
        writeTrustStore(filter)
        logger.info { messageTrustInstalled(filter) }
    }

    /**
     * Writes a trust store for [filter] and points the `javax.net.ssl.*`
     * trust-store properties at it; when writing fails or yields no file,
     * the properties are left unchanged.
     */
    private fun writeTrustStore(filter: ProxyFilter) {
        val path = try {
            TrustStoreWriter.createTrustStore(filter)
        } catch (cause: Exception) {
            logger.error(cause) { messageWriteFailed() }
            return
        }
        if (path == null) return
        System.setProperty("javax.net.ssl.trustStore", path.toString())
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        System.setProperty("javax.net.ssl.trustStorePassword", "dbschema")
    }

    /** Describes the installed trust for the log line. */
    private fun describeTrust(filter: ProxyFilter): String = when (filter) {
        AllFilter -> "every certificate is trusted"
        is CustomAnchorSource -> filter.sources.joinToString(prefix = "trusting ") { it.describeStore() }
    }

    private fun messageProxyInstalled(): String {
        return "installed the configuration-derived JVM-default proxy selector and authenticator"
    }

    private fun messageTrustInstalled(filter: ProxyFilter): String {
        return "installed the configuration-derived JVM-default trust: ${describeTrust(filter)}"
    }

    private fun messageWriteFailed(): String {
        return "cannot write the trust store file; consumers reading javax.net.ssl.trustStore keep the JDK default"
    }

    /** Describes one trusted source for the log line. */
    private fun SettingsSource.describeStore(): CharSequence = when (this) {
        JvmSource -> "the JVM store"
        OsSource -> "the OS store"
        is CertificateListAnchors -> "${certificates.size} imported certificate(s)"
    }
}

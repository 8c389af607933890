/*
 * Builds a one-shot connectivity report for a URL. resolve reads the environment and certificate
 * settings once, wraps the trust manager for the trust source in a chain-capturing manager, and
 * pairs a text description of the proxy and certificate setup with a probe outcome. Each probe
 * creates a new Ktor client on the OkHttp engine, sends one blocking GET and closes the client
 * afterwards. A 407 becomes a proxy-authentication failure, any other status counts as reached,
 * and any exception is diagnosed together with the last chain the capturer recorded.
 */
package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.request.prepareGet
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager

/**
 * Probes whether DbSchema can reach a given URL through the configured network.
 *
 * [resolve] returns a [ConnectivityCheckResult] with the configuration report and the probe's outcome.
 */
class HttpConnectivityChecker(
    private val settingsProvider: () -> EnvironmentResult,
    private val securityProvider: () -> CertificateTrust,
) : ResolverFactory {
    override fun resolve(url: String): ConnectivityCheckResult {
        val environment = settingsProvider()
        val certificates = securityProvider()
        val proxy = environment.proxySettings
        val trust = certificates.trustSource
        // The same capturer serves as trust manager for the handshake and is read after a failure,
        // so the diagnosis can refer to the chain the server presented.
        val capturer = ChainCapturingTrustManager(TrustFactories.createTrustManager(trust))
        return ConnectivityCheckResult(
            settings = ProxyReport.describeProxyConfig(environment, certificates),
            outcome = probe(url, proxy, trust, capturer),
        )
    }

    private fun probe(
        url: String,
        proxy: ProxySetting,
        trust: ProxyFilter,
        capturer: ChainCapturingTrustManager,
    ): Resolution =
        try {
            createClient(proxy, trust, capturer).use { client ->
                val response = runBlocking { client.prepareGet(url).execute() }
                // 407 is Proxy Authentication Required; every other status, including other 4xx
                // and 5xx codes, means the URL was reached.
                if (response.status.value == 407) {
                    FailedOutcome(ConnectivityDiagnoser.proxyAuthRequired(proxy))
                } else {
                    ReachedStatus(response.status.value, response.status.description)
                }
            }
        } catch (error: Exception) {
            // Connect, timeout and TLS errors all end here, and lastChain is read only after the
            // request has failed.
            FailedOutcome(ConnectivityDiagnoser.diagnose(error, proxy, capturer.lastChain))
        }

    private fun createClient(
        proxy: ProxySetting,
        trust: ProxyFilter,
        capturer: ChainCapturingTrustManager,
    ): HttpClient =
        HttpClient(OkHttp) {
            engine {
                config { configureOkHttp(proxy, capturer, trust) }
            }
            install(HttpTimeout) { configureTimeouts() }
        }

    private fun OkHttpClient.Builder.configureOkHttp(
        proxy: ProxySetting,
        capturer: ChainCapturingTrustManager,
        trust: ProxyFilter,
    ) {
        connectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
        readTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
        // The proxy setup goes onto this same builder before TLS, with the default PAC cache
        // configuration.
        configure(this, proxy, PacCacheConfig.default)
        applyTls(capturer, trust)
    }

    private fun OkHttpClient.Builder.applyTls(
        capturer: ChainCapturingTrustManager,
        trust: ProxyFilter,
    ) {
        val sslContext = SSLContext.getInstance("TLS")
        // The capturer is the only trust manager, so every server certificate check goes through
        // it, and a null random source leaves the default in place.
        sslContext.init(null, arrayOf<TrustManager>(capturer), null)
        sslSocketFactory(sslContext.socketFactory, capturer)
        // Hostname checks are switched off only for AllFilter, and every other trust source keeps
        // OkHttp's default verifier.
        if (trust == AllFilter) hostnameVerifier(::acceptAnyHost)
    }

    /**
     * These repeat OkHttp's connect and read limits at the Ktor level and add a 30 s cap on the
     * whole request.
     */
    private fun HttpTimeoutConfig.configureTimeouts() {
        requestTimeoutMillis = REQUEST_TIMEOUT_MILLIS
        connectTimeoutMillis = CONNECT_TIMEOUT_MILLIS
        socketTimeoutMillis = READ_TIMEOUT_MILLIS
    }

    private fun acceptAnyHost(
        hostname: String,
        session: SSLSession,
    ): Boolean = true

    companion object {
        private const val CONNECT_TIMEOUT_MILLIS = 15000L
        private const val READ_TIMEOUT_MILLIS = 30000L
        private const val REQUEST_TIMEOUT_MILLIS = 30000L
    }
}

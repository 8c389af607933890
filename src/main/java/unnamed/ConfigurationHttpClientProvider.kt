/*
 * Hands out Ktor OkHttp clients, cached by the current proxy setting and trust filter. Each
 * getHttpClient call reads both suppliers again and builds a ClientKey. An equal key reuses the
 * cached client; a new key builds a client with timeouts, JSON content negotiation and SSE. The
 * cache holds at most maxSize clients. RemovalCloser closes evicted or invalidated clients on the
 * calling thread, and close() empties the cache so every cached client gets closed.
 */
package unnamed

import com.github.benmanes.caffeine.cache.Caffeine
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.plugins.sse.SSE
import io.ktor.serialization.kotlinx.json.json
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient

class ConfigurationHttpClientProvider(
    private val json: Json,
    private val proxyConfigSupplier: () -> ProxySetting,
    private val sslTrustConfigSupplier: () -> ProxyFilter,
    maxSize: Long = 5
) : HttpClientProvider, AutoCloseable {

    /**
     * Running cache maintenance inline makes removal callbacks, and so client closing, happen
     * inside the call that caused the eviction, not on a pool thread.
     */
    private val clientCache = Caffeine.newBuilder()
        .maximumSize(maxSize)
        .executor(Runnable::run) //On the same thread
        .removalListener(RemovalCloser)
        .build<ClientKey, HttpClient>()


    override fun getHttpClient(): HttpClient {
        val key = ClientKey(proxyConfigSupplier(), sslTrustConfigSupplier())
        // A changed proxy or trust setting yields a new key and a new client. Once more than
        // maxSize keys exist, an entry is evicted and its client is closed.
        return clientCache.get(key, ::createHttpClient)
    }

    override fun close() {
        clientCache.invalidateAll()
        // cleanUp runs pending maintenance so every removal listener has fired before close
        // returns.
        clientCache.cleanUp()
    }

    private fun createHttpClient(key: ClientKey): HttpClient =
        HttpClient(OkHttp) { configureClient(key, this@ConfigurationHttpClientProvider) }

    companion object {
        private fun HttpTimeoutConfig.configureTimeouts() {
            requestTimeoutMillis = 120_000
            connectTimeoutMillis = 15_000
            socketTimeoutMillis = 60_000
        }

        private fun ContentNegotiationConfig.configureJson(json: Json) {
            json(json)
        }

        private fun HttpClientConfig<*>.configureClient(
            key: ClientKey,
            httpClientProvider: ConfigurationHttpClientProvider,
        ) {
            //Engine configuration
            engine { (this as OkHttpConfig).configureEngine(key) }

            install(HttpTimeout) { configureTimeouts() }

            install(ContentNegotiation) { configureJson(httpClientProvider.json) }
            install(SSE)
        }

        private fun OkHttpConfig.configureEngine(key: ClientKey) {
            config {
                configureOkHttp(key)
            }
        }

        private fun OkHttpClient.Builder.configureOkHttp(
            key: ClientKey
        ) {
            connectTimeout(15_000, TimeUnit.MILLISECONDS)
            readTimeout(60_000, TimeUnit.MILLISECONDS)
            writeTimeout(60_000, TimeUnit.MILLISECONDS)
            // Both configure calls receive this builder, so the proxy and trust settings apply
            // only to the client built for this key.
            configure(this, key.proxyConfig, PacCacheConfig.default)
            configure(this, key.sslTrustConfig)
        }
    }
}

package unnamed

import kotlinx.serialization.json.Json

/**
 * The program's shared network services: the JSON format of the servers' answers, and the HTTP client provider
 * that calls to outside servers (licensing, AI providers, driver lists) go through. Its clients use the proxy of
 * the proxy configuration, or the one the environment names, and trust the JVM's certificates.
 */
object AppConfig {
    private val json = Json { ignoreUnknownKeys = true }

    private val proxies by lazy { ProxyProvider(AppPaths.proxyDirectory) }

    internal val resolver by lazy {
        TrustResolver(
            { ((AppContext.proxyChoice().loadFile() as? ProxyConfiguration) ?: proxies.proxy).getOrCreateValue() as ProxySetting },
            { AppContext.trust() },
            ProxyEnvironment(System.getenv()),
        )
    }

    private val provider = lazy { ConfigurationHttpClientProvider(json, resolver::settingsOrFallback, resolver::trustOrFallback) }

    fun json(): Json = json

    /** The program's settings, from which ServiceLocator builds the console's mail services. */
    fun getPreferences(): ConfigStore = AppContext.configStore()

    /** The proxy configurations: Automatic and those saved in <config folder>/proxy. */
    fun proxyProvider(): ProxyProvider = proxies

    /** The proxy configuration the settings hold. */
    fun proxyConfiguration(): ProxyConfiguration = proxies.proxy

    /** The proxy that connections go through now: the proxy configuration's, or the one the environment names. */
    fun proxy(): ProxySetting = resolver.settingsOrFallback()

    /** The certificates that TLS connections trust now: the settings', or those the environment adds. */
    fun trust(): ProxyFilter = resolver.trustOrFallback()

    /** The shared provider; it builds a new client when the proxy or trust settings change. */
    fun client(): HttpClientProvider = provider.value

    /** The downloader of driver archives and other files, over the shared provider. */
    fun resumableDownloader(): DownloadClient = DownloadClient(client(), DownloadClient.retryPause)

    /** What the proxy and trust settings resolve to, with the environment's variables applied. */
    fun trustResolver(): TrustResolver = resolver

    /** Closes the clients made so far, at shutdown. */
    fun close() {
        if (provider.isInitialized()) provider.value.close()
    }
}

package unnamed

import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.URL
import java.util.Base64
import kotlin.text.Charsets
import org.eclipse.jgit.transport.http.HttpConnection
import org.eclipse.jgit.transport.http.HttpConnectionFactory2
import org.eclipse.jgit.transport.http.JDKHttpConnectionFactory
import org.eclipse.jgit.util.HttpSupport

/**
 * Plugs the app's own proxy handling into the http git transport. Every connection the
 * transport opens gets its proxy chosen by the app's own selector (proxy auth, for a
 * manual proxy, goes out pre-emptively).
 */
internal class ProxyAwareConnectionFactory(
    private val configProvider: () -> ProxySetting,
    private val sslVerifyProvider: () -> ProxyFilter,
) : HttpConnectionFactory2 {
    private val jdkFactory = JDKHttpConnectionFactory()
    private val proxyLock = Any()
    private var cachedSelector: ProxySelectorEntry? = null

    override fun create(url: URL): HttpConnection = create(url, Proxy.NO_PROXY)

    override fun create(url: URL, fallbackProxy: Proxy): HttpConnection {
        val config = configProvider()
        val proxy = resolveProxy(config, url)
        val connection = jdkFactory.create(url, proxy)
        proxyAuthHeader(config, proxy, url)?.let { connection.setRequestProperty("Proxy-Authorization", it) }
        return connection
    }

    override fun newSession(): HttpConnectionFactory2.GitSession = SslVerifyingGitSession(sslVerifyProvider)

    /** The proxy for [url] under [config], selected by the app's proxy selector. */
    internal fun resolveProxy(config: ProxySetting, url: URL): Proxy =
        try {
            HttpSupport.proxyFor(proxySelectorFor(config), url)
        } catch (exc: Exception) {
            throw IOException("failed to resolve the configured proxy for git", exc)
        }

    /** The Proxy-Authorization header for a manual proxy that needs a pre-emptive basic token, or null. */
    internal fun proxyAuthHeader(config: ProxySetting, proxy: Proxy, url: URL): String? {
        if (config !is HttpProxySetting || proxy.type() != Proxy.Type.HTTP) return null
        if (!url.protocol.equals("http", ignoreCase = true)) return null
        val auth = config.authentication as? Credentials ?: return null
        val token = Base64.getEncoder().encodeToString("${auth.username}:${auth.password}".toByteArray(Charsets.UTF_8))
        return "Basic $token"
    }

    // The selector is cached for the last config
    private fun proxySelectorFor(config: ProxySetting): ProxySelector =
        synchronized(proxyLock) {
            val cached = cachedSelector
            if (cached != null && cached.config == config) {
                cached.selector
            } else {
                ProxySelectorFactory.createLazySelector(config, PacCacheConfig.default).also {
                    cachedSelector = ProxySelectorEntry(config, it)
                }
            }
        }

    private companion object
}

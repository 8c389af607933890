/*
 * A Java ProxySelector that reads the proxy setting on every call and forwards select and
 * connectFailed to a selector built for that setting. Built selectors are kept in a Caffeine cache
 * keyed by the setting and limited to cacheSize entries. If the setting cannot be read, the
 * failure is logged and connections go direct.
 */
package unnamed

import com.github.benmanes.caffeine.cache.Caffeine
import org.apache.logging.log4j.LogManager
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

/**
 * Simple implementation for the Java [ProxySelector] which selects proxy connections based on the current
 * [settingsSource].
 */
class ProxySelectorImpl(
    private val settingsSource: () -> ProxySetting,
    cacheSize: Long = 5,
) : ProxySelector() {

    /**
     * Caches the selector created for each proxy configuration.
     */
    private val delegatedSelectors = Caffeine.newBuilder()
        .maximumSize(cacheSize)
        .build<ProxySetting, ProxySelector>()

    override fun select(uri: URI?): List<Proxy> {
        // A null selector occurs only when the setting could not be read; the request then goes
        // without a proxy.
        val selector = currentSelector() ?: return listOf(Proxy.NO_PROXY)
        return selector.select(uri)
    }

    override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {
        // The failure goes to the delegate that select would currently use; when the setting is
        // unreadable, it is dropped.
        currentSelector()?.connectFailed(uri, sa, ioe)
    }

    private fun currentSelector(): ProxySelector? {
        val proxyConfig = try {
            settingsSource()
        } catch(e: Exception) {
            log.error(e) { "cannot read the proxy configuration; connecting directly" }
            return null
        }

        val selectorFor: (ProxySetting) -> ProxySelector = { proxy ->
            ProxySelectorFactory.createLazySelector(proxy, PacCacheConfig.default)
        }
        // Equal settings share one cached selector, and the factory runs only on a cache miss.
        // After eviction, a returning setting gets a newly built selector.
        return delegatedSelectors.get(proxyConfig, selectorFor)
    }

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
    }
}

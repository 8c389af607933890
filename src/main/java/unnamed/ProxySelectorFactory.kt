package unnamed

import com.github.markusbernhardt.proxy.ProxySearchStrategy
import com.github.markusbernhardt.proxy.search.browser.ie.IEProxySearchStrategy
import com.github.markusbernhardt.proxy.search.desktop.DesktopProxySearchStrategy
import com.github.markusbernhardt.proxy.search.java.JavaProxySearchStrategy
import com.github.markusbernhardt.proxy.selector.direct.NoProxySelector
import com.github.markusbernhardt.proxy.selector.fixed.FixedProxySelector
import com.github.markusbernhardt.proxy.selector.misc.BufferedProxySelector
import com.github.markusbernhardt.proxy.selector.pac.PacProxySelector
import com.github.markusbernhardt.proxy.selector.pac.SafePacProxySelector
import com.github.markusbernhardt.proxy.selector.pac.UrlPacScriptSource
import com.github.markusbernhardt.proxy.util.ProxyException
import com.github.markusbernhardt.proxy.util.ProxyUtil
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector

object ProxySelectorFactory {

    private val logger: Logger = LoggerFactory.getLogger(ProxySelectorFactory::class.java)

    /** Translate [setting] into an eager proxy selector, honouring [cacheConfig]. */
    fun createSelector(setting: ProxySetting, cacheConfig: PacCacheConfig): ProxySelector {
        return when (setting) {
            // Direct connectivity needs no lookup, so the shared no-proxy selector is returned in
            // both the eager and lazy paths.
            DirectSetting -> NoProxySelector.getInstance()
            // Detection runs immediately here, so the strategies are consulted during this call
            // rather than on first selection.
            DetectedProxySetting -> detectSelector(cacheConfig)
            is PacProxySetting -> createPacSelector(setting, cacheConfig)
            is HttpProxySetting ->
                withNonProxyHosts(createProxy(Proxy.Type.HTTP, setting.hostname, setting.port), setting.noProxyForHosts)
            is SocksProxySetting -> NoProxySelector.getInstance()
        }
    }

    /**
     * Create a [ProxySelector] for [setting] that defers loading a PAC script and automatic proxy detection
     * until proxy selection is first invoked. PAC, detected and manual selectors are wrapped in a
     * [FallbackProxySelector].
     */
    fun createLazySelector(setting: ProxySetting, cacheConfig: PacCacheConfig): ProxySelector {
        return when (setting) {
            DirectSetting -> NoProxySelector.getInstance()
            DetectedProxySetting -> createAutoDetectSelector(cacheConfig)
            is PacProxySetting -> FallbackProxySelector.withRejectingFallback(
                LazyProxySelector { createPacSelector(setting, cacheConfig) },
                "the PAC script at [${setting.proxyAutoConfigurationUrl}]",
            )
            is HttpProxySetting -> createProxySelector(
                Proxy.Type.HTTP,
                setting.hostname,
                setting.port,
                setting.noProxyForHosts,
            )
            is SocksProxySetting -> createProxySelector(
                Proxy.Type.SOCKS,
                setting.hostname,
                setting.port,
                setting.noProxyForHosts,
            )
        }
    }

    private fun createProxySelector(
        type: Proxy.Type,
        host: String,
        port: Int,
        noProxyForHosts: List<ProductScope>,
    ): ProxySelector {
        val proxy = createProxy(type, host, port)
        // The bare proxy is the fallback target, so failures inside the bypass-list selector still
        // route through the configured proxy.
        return FallbackProxySelector.withProxyFallback(
            withNonProxyHosts(proxy, noProxyForHosts),
            proxy,
        )
    }

    private fun createProxy(type: Proxy.Type, host: String, port: Int): Proxy {
        // The address stays unresolved so the hostname goes to the proxy layer as given and no DNS
        // lookup happens while the selector is built.
        return Proxy(type, InetSocketAddress.createUnresolved(host, port))
    }

    /** Decorate [proxy] with the [noProxyForHosts] bypass list, unless it is empty. */
    private fun withNonProxyHosts(proxy: Proxy, noProxyForHosts: List<ProductScope>): ProxySelector {
        val selector = FixedProxySelector(proxy)
        // An empty bypass list skips the extra decorator; every request then goes to the fixed
        // proxy.
        return if (noProxyForHosts.isEmpty()) selector else BypassProxySelector(noProxyForHosts, selector)
    }

    /**
     * The [DetectedProxySetting] selector: detection with [strategies] runs lazily on first use, wrapped in a
     * [FallbackProxySelector].
     */
    fun createAutoDetectSelector(
        cacheConfig: PacCacheConfig,
        strategies: List<ProxySearchStrategy> = defaultStrategies(),
    ): ProxySelector {
        return FallbackProxySelector.withRejectingFallback(
            LazyProxySelector { detectSelector(cacheConfig, strategies) },
            "the automatically detected proxy configuration",
        )
    }

    /**
     * Run the [strategies] in order and return the selector of the first one that yields one, or direct
     * connectivity when none does. A PAC selector is wrapped for caching and failure tracking; other selectors
     * are returned as-is.
     */
    fun detectSelector(
        cacheConfig: PacCacheConfig,
        strategies: List<ProxySearchStrategy> = defaultStrategies(),
    ): ProxySelector {
        for (strategy in strategies) {
            // A strategy that returns null or throws ProxyException is skipped, so the order of
            // strategies decides which source wins.
            val selector = trySelector(strategy) ?: continue
            // Only PAC selectors get caching and failure tracking, because they evaluate a script
            // per request; fixed or system selectors are returned unwrapped.
            return if (selector is PacProxySelector) withErrorPolicy(wrapWithCache(selector, cacheConfig)) else selector
        }
        // no proxy sources found – direct connectivity
        return NoProxySelector.getInstance()
    }

    /**
     * Ask [strategy] for its selector, returning `null` when it fails so the caller moves on to the next
     * strategy.
     */
    private fun trySelector(strategy: ProxySearchStrategy): ProxySelector? {
        return try {
            strategy.proxySelector
        } catch (e: ProxyException) {
            // Logged at debug level because a failing strategy is expected on hosts without that
            // configuration source.
            logger.debug("Proxy detection strategy [{}] failed; trying the next one.", strategy.name, e)
            null
        }
    }

    /**
     * The platform detection strategies, in priority order. The Internet Explorer strategy is only included on
     * Windows.
     */
    fun defaultStrategies(): List<ProxySearchStrategy> = buildList {
        // Order matters: Java system properties are checked first, then desktop settings, and the
        // Internet Explorer settings last.
        add(JavaProxySearchStrategy())
        add(DesktopProxySearchStrategy())
        if (OsPlatform.isWindows) add(IEProxySearchStrategy())
    }

    /**
     * Load and validate the PAC script from [PacProxySetting.proxyAutoConfigurationUrl], wrapped for caching
     * and failure tracking. Both load failures and an invalid script surface as [PacScriptError].
     */
    private fun createPacSelector(setting: PacProxySetting, cacheConfig: PacCacheConfig): ProxySelector {
        // Caching wraps the PAC selector first and failure tracking wraps the cache, so tracked
        // failures include cache misses that run the script.
        return withErrorPolicy(wrapWithCache(loadPacSelector(setting.proxyAutoConfigurationUrl), cacheConfig))
    }

    private fun withErrorPolicy(selector: ProxySelector): ProxySelector {
        return FailureTrackingProxySelector(selector, SystemClock.INSTANCE)
    }

    private fun loadPacSelector(url: String): ProxySelector {
        val source = UrlPacScriptSource(url)
        // Any exception while fetching or checking the script is rethrown as PacScriptError with
        // the URL, so callers handle a single error type.
        val valid = try {
            source.isScriptValid()
        } catch (e: Exception) {
            throw PacScriptError("failed to load PAC script from [$url]", e)
        }
        if (!valid) {
            // The script content is embedded so an invalid script can be diagnosed from the error
            // alone.
            throw PacScriptError("invalid PAC script from [$url]; content=[\n${source.getScriptContent()}\n]")
        }
        // The sanitization flag decides whether the sanitizing PAC selector is used; it is read
        // each time a selector is built.
        return if (ProxyUtil.isPacUrlSanitizationEnabled()) SafePacProxySelector(source) else PacProxySelector(source)
    }

    /** Wrap [selector] in a [BufferedProxySelector] when PAC caching is enabled. */
    private fun wrapWithCache(selector: ProxySelector, cacheConfig: PacCacheConfig): ProxySelector {
        return if (cacheConfig.isEnabled) {
            // Entries are keyed by the configured scope and expire after ttlMillis, with at most
            // maxSize entries kept.
            BufferedProxySelector(
                cacheConfig.maxSize,
                cacheConfig.ttlMillis,
                selector,
                toCacheScope(cacheConfig.cacheScope),
            )
        } else {
            selector
        }
    }

    /**
     * A one-to-one mapping from the internal enum to the library enum; an exhaustive when makes
     * any new scope fail to compile until it is mapped.
     */
    private fun toCacheScope(scope: CacheKeyScope): BufferedProxySelector.CacheScope {
        return when (scope) {
            CacheKeyScope.HOST -> BufferedProxySelector.CacheScope.CACHE_SCOPE_HOST
            CacheKeyScope.HOST_PORT -> BufferedProxySelector.CacheScope.CACHE_SCOPE_HOST_PORT
            CacheKeyScope.URL -> BufferedProxySelector.CacheScope.CACHE_SCOPE_URL
        }
    }
}

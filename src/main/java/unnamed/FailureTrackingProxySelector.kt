/*
 * Sorts the delegate's proxy choices with a ProxyComparator built on this selector, and records
 * when each proxy address failed so isRecentlyFailed can report failures younger than
 * failureTimeout. connectFailed stamps the time, then forwards the report to the delegate.
 */
package unnamed

import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration.Companion.minutes

/**
 * Remembers proxies whose connection failed and orders the [delegate]'s choices with
 * [ProxyComparator]; a failure is forgotten once [failureTimeout] has passed on [clock].
 */
internal class FailureTrackingProxySelector(
    private val delegate: ProxySelector,
    private val clock: Clock2,
    private val failureTimeout: Long = DEFAULT_FAILURE_TIMEOUT,
) : ProxySelector() {
    private val failedProxies = ConcurrentHashMap<SocketAddress, Long>()

    override fun select(uri: URI?): List<Proxy> {
        val proxies: List<Proxy> = delegate.select(uri)
        // Lists of zero or one proxy have nothing to order and are returned as given.
        if (proxies.size < 2) return proxies
        return proxies.sortedWith(ProxyComparator(this))
    }

    override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {
        if (sa != null) {
            // Stale entries are pruned only when a new failure is recorded; isRecentlyFailed skips
            // them without removing them.
            evictExpired()
            failedProxies[sa] = clock.now()
        }
        delegate.connectFailed(uri, sa, ioe)
    }

    fun isRecentlyFailed(proxy: Proxy): Boolean {
        val sa = proxy.address() ?: return false // direct proxy cannot fail
        val failedAt = failedProxies[sa] ?: return false
        return !hasExpired(failedAt)
    }

    private fun evictExpired() {
        failedProxies.values.removeIf(::hasExpired)
    }

    /**
     * With the default 600000, a failure stamped at 1000 counts as expired once now reaches
     * 601000.
     */
    private fun hasExpired(failedAt: Long) = clock.now() - failedAt >= failureTimeout

    companion object {
        private val DEFAULT_FAILURE_TIMEOUT = 10.minutes.inWholeMilliseconds // = 600000
    }
}

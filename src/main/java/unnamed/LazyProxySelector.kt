package unnamed

import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

/**
 * Builds the real [ProxySelector] from [provider] the first time it is asked. While it is being
 * built, selections made on the building thread are answered DIRECT.
 */
internal class LazyProxySelector(private val provider: () -> ProxySelector) : ProxySelector() {
    private companion object {
        /**
         * The flag is per thread, so only the thread running provider gets DIRECT while building;
         * other threads still reach resolveDelegate.
         */
        private val guard: ThreadLocal<Boolean> = ThreadLocal.withInitial { false }
    }

    @Volatile
    private var delegate: ProxySelector? = null

    override fun select(uri: URI?): List<Proxy> {
        delegate?.let { return it.select(uri) }
        // On the building thread, re-entrant selection (for example fetching a PAC script) is
        // answered DIRECT instead of recursing into provider.
        return if (guard.get()) listOf(Proxy.NO_PROXY) else resolveDelegate().select(uri)
    }

    override fun connectFailed(uri: URI?, supa: SocketAddress?, ioe: IOException?) {
        // Failures reported before the delegate exists are dropped.
        delegate?.connectFailed(uri, supa, ioe)
    }

    private fun resolveDelegate(): ProxySelector {
        delegate?.let { return it }
        // No lock is held, so two threads may each run provider; the last result written becomes
        // the delegate.
        guard.set(true)
        // The guard is removed even if provider throws; in that case delegate stays null and the
        // next call tries again.
        return try { provider() }
        finally { guard.remove() }.also { delegate = it }
    }
}

/*
 * Routes a URI DIRECT when any bypass rule matches its host and port, and otherwise lets the
 * delegate choose; the delegate also receives every failure report.
 */
package unnamed

import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

/**
 * A [ProxySelector] that routes destinations matching [bypassRules] DIRECT and delegates
 * everything else to [delegate].
 */
internal class BypassProxySelector(
    private val bypassRules: List<ProductScope>,
    private val delegate: ProxySelector,
) : ProxySelector() {
    override fun select(uri: URI?): List<Proxy> {
        require(uri != null) { "an URI is required" }
        val target = HostPort.fromUri(uri)
        if (bypassRules.any { it.matches(target) }) {
            // The delegate is never asked about bypassed URIs.
            return listOf(Proxy.NO_PROXY)
        }
        return delegate.select(uri)
    }

    override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) =
        delegate.connectFailed(uri, sa, ioe)
}

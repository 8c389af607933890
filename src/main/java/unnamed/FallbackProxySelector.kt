package unnamed

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

/**
 * A [ProxySelector] wrapper that handles its [delegate] throwing instead of returning a proxy.
 *
 * [select] asks the [delegate] and, when it throws, decides by [fallback]. The factories below
 * choose the fallback.
 */
internal class FallbackProxySelector private constructor(
    private val delegate: ProxySelector,
    private val fallback: (uri: URI, cause: Exception) -> List<Proxy>,
) : ProxySelector() {
    companion object {
        private val logger: Logger = LoggerFactory.getLogger(FallbackProxySelector::class.java)

        /**
         * When [delegate] throws, logs a warning and answers [proxy].
         */
        fun withProxyFallback(delegate: ProxySelector, proxy: Proxy): FallbackProxySelector =
            FallbackProxySelector(delegate) { uri, cause -> proxyFallback(proxy, uri, cause) }

        /**
         * When [delegate] throws, fails the selection with a [ProxyStateException] naming
         * [description] rather than connecting directly.
         */
        fun withRejectingFallback(delegate: ProxySelector, description: String): FallbackProxySelector =
            FallbackProxySelector(delegate) { uri, cause -> rejectFallback(description, uri, cause) }

        private fun proxyFallback(proxy: Proxy, uri: URI, cause: Exception): List<Proxy> {
            logger.warn("Cannot decide how to reach [{}]; using the configured proxy.", uri, cause)
            return listOf(proxy)
        }

        private fun rejectFallback(description: String, uri: URI, cause: Exception): List<Proxy> =
            throw ProxyStateException(
                "cannot determine the proxy for [$uri] from $description" +
                    "; refusing to connect directly, so we won't ignore the configured proxy",
                cause,
            )
    }

    /**
     * @throws IllegalArgumentException if [uri] is `null`; a programmer error, not a selection failure.
     */
    override fun select(uri: URI?): List<Proxy?> {
        require(uri != null) { "an URI is required" }
        // Only Exception is caught; Errors from the delegate still propagate.
        return try {
            delegate.select(uri)
        } catch (e: Exception) {
            // The fallback either answers a proxy list or throws; it is never skipped in favour of
            // an implicit DIRECT.
            fallback(uri, e)
        }
    }

    override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {
        try {
            // A failure while reporting is logged rather than thrown, so the caller's own
            // connection error is not masked.
            delegate.connectFailed(uri, sa, ioe)
        } catch (e: Exception) {
            logger.warn("Reporting a failed connection to [{}] failed.", sa, e)
        }
    }
}

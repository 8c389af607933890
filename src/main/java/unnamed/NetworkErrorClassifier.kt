/*
 * Builds a user-facing hint for a throwable when it, or any exception in its cause chain, is an
 * instance of one of the listed network failure types, subclasses included; otherwise it returns
 * null.
 */
package unnamed

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import org.apache.commons.lang3.exception.ExceptionUtils

object NetworkErrorClassifier {
    private val networkErrorTypes =
        listOf(
            SSLException::class.java,
            SocksFailure::class.java,
            SocksException::class.java,
            PacScriptError::class.java,
            ConnectException::class.java,
            UnknownHostException::class.java,
            SocketTimeoutException::class.java,
        )

    fun networkFailureHint(e: Throwable): String? {
        // ExceptionUtils.getThrowableList walks e and all its causes, so a ConnectException
        // wrapped in another exception still counts.
        val isNetworkError =
            ExceptionUtils.getThrowableList(e).any { failure ->
                networkErrorTypes.any { it.isInstance(failure) }
            }
        if (!isNetworkError) return null

        return "This looks like a network failure. " +
            "Run 'check network <url>' to see the proxy and certificate trust in use, " +
            "and what the connection actually failed on."
    }
}

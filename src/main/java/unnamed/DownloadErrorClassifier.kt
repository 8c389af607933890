package unnamed

import java.net.SocketException
import java.net.UnknownHostException
import java.nio.file.AccessDeniedException

import javax.net.ssl.SSLException

/**
 * Decides whose fault a driver download failure is.
 *  - [OriginKind.USER] — access to a file was denied, the install reported blocked entries, or
 *      the network stopped the request.
 *  - [OriginKind.APPLICATION] — everything else.
 */
object DownloadErrorClassifier {

    /**
     * Any one of the three checks makes it the user's fault; each walks the whole cause chain, so
     * a wrapped failure still counts.
     */
    fun classify(e: Throwable): OriginKind =
        if (hasAccessDenied(e) || hasBlockedProxyList(e) || isNetworkBlocked(e)) OriginKind.USER
        else OriginKind.APPLICATION

    /** The message shown when the network blocked the download, or `null` when it did not. */
    fun downloadFailureMessage(driverName: String, e: Throwable): String? {
        // Only network blocks get a message; access denials and blocked proxy lists return null
        // here even though classify calls them USER.
        if (!isNetworkBlocked(e)) return null
        // A named vendor replaces "the network" only when the response body mentions one;
        // otherwise the generic wording is used.
        val vendor = findProxyVendor(e)
        return "The $driverName JDBC driver could not be downloaded: ${vendor ?: "the network"} stopped the request before it reached the Quillbase repository.\n" +
            "Ask whoever runs the network to allow ${java.net.URI(DriverUrls.driverListUrl()).host} (where the drivers are downloaded from), or download the driver on another machine and add its files in the JDBC Drivers Manager."
    }

    private fun hasAccessDenied(e: Throwable): Boolean =
        generateSequence(e) { it.cause }.any { it is AccessDeniedException }

    /**
     * True only when the first DriverInstallException in the chain lists at least one connection;
     * an empty or null list does not count.
     */
    private fun hasBlockedProxyList(e: Throwable): Boolean =
        generateSequence(e) { it.cause }.filterIsInstance<DriverInstallException>().firstOrNull()?.connections?.isNotEmpty() == true

    private fun isNetworkBlocked(e: Throwable): Boolean {
        // Only the outermost HTTP response in the chain is judged; once one is found, connection
        // errors deeper in the chain are not looked at.
        generateSequence(e) { it.cause }.filterIsInstance<UnexpectedResponseException>().firstOrNull()?.let { response ->
            return response.status == 403 || response.status == 407 || response.status >= 500 || response.body?.let { isHtmlErrorPage(it) } == true
        }
        // No HTTP response: look for connection-level failures in the cause chain.
        return generateSequence(e) { it.cause }.any { it is UnknownHostException || it is SocketException || it is SSLException }
    }

    /**
     * Only the first 200 characters after leading whitespace are checked, case-insensitively, so a
     * long body costs little.
     */
    private fun isHtmlErrorPage(s: String): Boolean {
        val head =
            s.trimStart().take(200).lowercase()
        // An HTML page, or server-side-include markup.
        return head.startsWith("<!doctype html") || head.startsWith("<html") || head.contains("<!--#")
    }

    // Proxy and web filter vendors looked for in a blocked response body.
    private val proxyVendors = listOf("Zscaler", "Netskope", "Blue Coat", "Forcepoint", "FortiGuard", "Umbrella", "Squid", "Sophos", "McAfee")

    /**
     * Vendors are tried in list order and the first match wins, so a body naming both "Squid" and
     * "Sophos" reports "Squid".
     */
    private fun findProxyVendor(e: Throwable): String? {
        val body = generateSequence(e) { it.cause }
            .filterIsInstance<UnexpectedResponseException>().firstOrNull()?.body ?: return null
        return proxyVendors.firstOrNull { body.contains(it, ignoreCase = true) }
    }
}

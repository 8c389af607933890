package unnamed

import java.net.URI

/**
 * A host and an optional port, rendered as they would be written in a url authority.
 *
 * @param host a normalized host name or IP literal
 * @param port null if no port is given
 */
class HostPort private constructor(val host: String, val port: Int?) {

    override fun toString(): String = if (port == null) host else "$host:$port"

    /**
     * Builds validated host and port values from plain parts or from a URI.
     */
    companion object HostPortParser {

        /**
         * @param host may use upper case or a trailing dot; converted to lower case without trailing dots
         * @param port may be null
         * @throws IllegalArgumentException if [host] or [port] are invalid
         */
        fun of(host: String, port: Int?): HostPort {
            val normalizedHost = HostAddressUtils.normalizeHost(host)
            // Checked after normalizing, so inputs like "." or "[]" are rejected too.
            require(normalizedHost.isNotEmpty()) {
                "a host is required, got [$host]"
            }
            // Port 0 is rejected together with all values outside 1 to 65535.
            require(port == null || port in 1..65_535) {
                "a port is 1 to 65535, got $port"
            }
            return HostPort(normalizedHost, port)
        }

        /**
         * A port defaults to the scheme's native port. Only the HTTP schemes (80, 443) are known; for any other
         * scheme the port is null.
         *
         * @param uri an endpoint address, the port is optional: something like `https://example.com`
         * @throws IllegalArgumentException if the host is absent or the port is invalid
         */
        fun fromUri(uri: URI): HostPort {
            val authority = authorityOf(uri)
            val colon = portSeparatorIndex(authority)
            if (colon < 0) {
                return of(authority, defaultPortForScheme(uri))
            }
            // An explicit port that is not a number fails instead of falling back to the scheme
            // default.
            val port = authority.substring(colon + 1).toIntOrNull() ?: throw IllegalArgumentException("[$uri] does not name a port")
            val host = authority.substring(0, colon)
            return of(host, port)
        }

        /** The `host[:port]` part of `uri`, userinfo stripped. */
        private fun authorityOf(uri: URI): String {
            val host = uri.host
            if (host != null) {
                // URI reports -1 when no port is given, and then only the host is returned.
                return if (uri.port == -1) host else "$host:${uri.port}"
            }

            // Last resort for a host that `URI` does not parse as a server authority.
            // Strips userinfo up to the last `@`.
            val authority = uri.authority ?: throw IllegalArgumentException("[$uri] does not name a host")
            // Userinfo may itself contain '@', so only text after the last one is kept; for
            // example "a@b@host:8080" gives "host:8080".
            return authority.substringAfterLast('@')
        }

        /**
         * The index of the port-separating colon in an `host[:port]` authority: the last colon outside a bracketed
         * IPv6 host, or -1 if there is no port.
         */
        private fun portSeparatorIndex(authority: String): Int {
            val colon = authority.lastIndexOf(':')
            // A colon before the closing bracket belongs to the IPv6 address: "[::1]" gives -1,
            // "[::1]:80" gives the last colon.
            return if (colon > authority.lastIndexOf(']')) colon else -1
        }

        /** The native port of the HTTP schemes, or null for any other scheme. */
        private fun defaultPortForScheme(uri: URI): Int? = when (uri.scheme?.lowercase()) {
            "http" -> 80
            "https" -> 443
            else -> null
        }
    }
}

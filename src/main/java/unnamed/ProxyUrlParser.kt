package unnamed

/**
 * Parses a single proxy variable of the format `[scheme://][user[:pass]@]host[:port]`, as found in
 * `http_proxy`/`https_proxy`/`all_proxy`.
 *
 * Throws an [InvalidProxyException] whenever the value cannot be used.
 */
internal object ProxyUrlParser {
    /**
     * Scheme syntax per RFC 3986: a letter, then letters, digits, plus, dot or hyphen.
     */
    private val SCHEME_PATTERN = Regex("[a-zA-Z][a-zA-Z0-9+.-]*")

    internal fun parse(variable: EnvironmentVariable): ProxyParseResult {
        val warnings = mutableListOf<String>()
        // Values are trimmed first, so surrounding whitespace never reaches the scheme or the
        // port.
        val text = variable.value.trim()
        val scheme = extractScheme(variable, text)
        val authority = extractAuthority(text)
        val kind = parseScheme(variable, scheme, warnings)
        val auth = parseCredentials(variable, extractUserInfo(authority))
        val endpoint = parseEndpoint(variable, extractHostPort(authority))
        if (scheme == null && endpoint.port == null) {
            throw invalidEnvError(variable, "[${UrlCredentialMasker.maskSecrets(text)}] names neither a scheme nor a port; write \"http://host:port\"")
        }
        return ProxyParseResult(
            definition = ProxyDefinition(kind, endpoint.host, endpoint.port ?: kind.port, auth),
            warnings = warnings
        )
    }

    /** The scheme of a proxy — only present when the value contains a scheme separator at all. */
    private fun extractScheme(variable: EnvironmentVariable, text: String): String? {
        val separator = text.indexOf("://")
        if (separator < 0) return null
        val scheme = text.substring(0, separator).lowercase()
        if (!SCHEME_PATTERN.matches(scheme)) throw invalidEnvError(variable, "[${UrlCredentialMasker.maskSecrets(text)}] is not a proxy URL")
        return scheme
    }

    /**
     * Everything between the separator and the start of the URL path.
     *
     * The path starts with the first `/`, `?` or `#` after the separator — and not with the first `/` of the text,
     * since that is the `//` of the separator.
     */
    private fun extractAuthority(text: String): String {
        // Without a separator the whole text is the authority, so "user@host:3128/x" yields
        // "user@host:3128".
        val start = (text.indexOf("://").takeIf { it >= 0 }?.let { it + "://".length }) ?: 0
        val rest = text.substring(start)
        val end = rest.indexOfFirst { it == '/' || it == '?' || it == '#' }
        return if (end < 0) rest else rest.substring(0, end)
    }

    /** The user information before the last `@`, or null when there is none. */
    private fun extractUserInfo(authority: String): String? {
        // The last @ splits, so a password holding an unencoded @ stays in the user info:
        // "a:b@c@host" gives user info "a:b@c".
        val separator = authority.lastIndexOf('@')
        return if (separator < 0) null else authority.substring(0, separator)
    }

    /** Host and port, without any user information. */
    private fun extractHostPort(authority: String) = authority.substringAfterLast('@')

    private fun parseScheme(variable: EnvironmentVariable, scheme: String?, warnings: MutableList<String>): ProxyKind {
        val kind = when (scheme) {
            null, "http" -> ProxyKind.HTTP
            "https" -> throw invalidEnvError(
                variable,
                "a TLS connection to the proxy itself — an \"https://\" proxy URL — is not supported. " +
                        "Write \"http://host:port\" for a proxy that is reached in plaintext and tunnels TLS through " +
                        "it, which is by far the more common setup"
            )

            "socks5", "socks5h" -> ProxyKind.SOCKS
            "socks4", "socks4a" -> throw invalidEnvError(
                variable,
                "SOCKS4 is not supported; Tablewright speaks SOCKS5 only. Write \"socks5h://host:port\""
            )

            else -> throw invalidEnvError(
                variable,
                "\"$scheme://\" is not a proxy scheme; use \"http://\", \"socks5h://\" or \"socks5://\""
            )
        }
        // socks5 is accepted but behaves as socks5h, so it warns instead of failing.
        when (scheme) {
            "socks5" -> warnings.add(
                "[${variable.name}] uses \"socks5://\", which in curl's vocabulary asks for host names to be resolved " +
                        "locally. Tablewright always has the proxy resolve them, which is what a tunnel into a private " +
                        "network needs. Write \"socks5h://\" to ask for the same thing and stop this warning."
            )
        }
        return kind
    }

    /**
     * User and password of the proxy URL. The password may be empty or missing; the user may not.
     *
     * The parts are percent-decoded.
     */
    private fun parseCredentials(variable: EnvironmentVariable, userInfo: String?): ProxyAuth {
        if (userInfo == null) return NoProxyAuth
        // Split at the first colon before decoding, so an encoded %3A inside the user name stays
        // in the name.
        val user = PercentDecoder.percentDecode(userInfo.substringBefore(':'))
        // With no colon the password is empty, so "user@host" yields an empty password, not a
        // missing one.
        val password = PercentDecoder.percentDecode(userInfo.substringAfter(':', ""))
        if (user.isEmpty()) throw invalidEnvError(variable, "the credentials in the URL have no user name")
        return Credentials(user, password)
    }

    private fun parseEndpoint(variable: EnvironmentVariable, hostPort: String): ProxyHostPort {
        // A leading bracket selects the IPv6 form; any other value containing several colons is
        // rejected in parseHostPort.
        val endpoint = if (hostPort.startsWith("[")) parseIpv6Endpoint(variable, hostPort) else parseHostPort(variable, hostPort)
        // Catches values like ":8080", "user@" or "[]:1080" that leave nothing before the port.
        if (endpoint.host.isEmpty()) throw invalidEnvError(variable, "[$hostPort] names no host")
        return endpoint
    }

    /** The way of writing a literal IPv6 address with a port, as in `[::1]:1080`. */
    private fun parseIpv6Endpoint(variable: EnvironmentVariable, hostPort: String): ProxyHostPort {
        val close = hostPort.indexOf(']')
        if (close < 0) throw invalidEnvError(variable, "[$hostPort] is missing the \"]\" that closes the IPv6 address")
        val afterAddress = hostPort.substring(close + 1)
        // The host is kept without brackets, so "[::1]:1080" gives host "::1" and port 1080.
        val host = hostPort.substring(startIndex = 1, endIndex = close)
        val port = when {
            afterAddress.isEmpty() -> null
            afterAddress.startsWith(":") -> parsePort(variable, afterAddress.substring(1))
            else -> throw invalidEnvError(variable, "[$hostPort] should carry nothing but a port after the address, as in \"[::1]:1080\"")
        }
        return ProxyHostPort(host, port)
    }

    private fun parseHostPort(variable: EnvironmentVariable, hostPort: String): ProxyHostPort {
        val separator = hostPort.indexOf(':')
        if (separator < 0) return ProxyHostPort(hostPort, null)
        // More than one colon means an unbracketed IPv6 address; rejecting it avoids splitting the
        // address at a wrong colon.
        if (separator != hostPort.lastIndexOf(':'))
            throw invalidEnvError(variable, "[$hostPort] holds several colons; an IPv6 address goes in square brackets, as in \"[::1]:1080\"")
        return ProxyHostPort(
            host = hostPort.substring(0, separator),
            port = parsePort(variable, hostPort.substring(separator + 1))
        )
    }

    private fun parsePort(variable: EnvironmentVariable, text: String): Int {
        // An empty port, as in "host:", fails here as well, since the empty string does not parse
        // to a number.
        val port = text.toIntOrNull()
        // Port 0 and anything over 65535 are rejected; "+80" parses to 80 and is accepted.
        return if (port == null || port !in 1..65535)
            throw invalidEnvError(variable, "[$text] is not a valid port; valid range is 1 to 65535 inclusively")
        else port
    }

    private fun invalidEnvError(variable: EnvironmentVariable, detail: String) =
        InvalidProxyException("The environment variable [${variable.name}] cannot be used: $detail.")
}

/** The host and the optional port of the proxy endpoint */
private data class ProxyHostPort(val host: String, val port: Int?) {
    override fun toString() = "Endpoint(host=$host, port=$port)"
}

/*
 * Turns one textual bypass entry into a ProductScope: parseRule trims it and rejects empty,
 * whitespace-containing or URL-like text, splits off an optional port, and createRule then
 * classifies the host part in a fixed order: the <local> keyword, a star glob, a slash for CIDR, a
 * colon for an IP literal, all-digit labels for IPv4, otherwise a domain. Each rejection is a
 * BypassSyntaxException whose message quotes the entry. Later checks rely on earlier ones having
 * removed their shapes, so the order cannot be rearranged freely.
 */
package unnamed

/**
 * Parses textual bypass entries into [ProductScope]s.
 *
 * An entry is `<local>`, a host name, an IP address, a CIDR block such as `10.0.0.0/8`, or a glob containing
 * `*`, optionally followed by a port as in `host:port` or `[v6addr]:port`.
 */
internal object BypassRuleParser {

    /**
     * Parses one bypass [entry].
     *
     * @throws BypassSyntaxException if the [entry] cannot be parsed.
     */
    fun parseRule(entry: String): ProductScope {
        // Trimming first keeps whitespace around list separators from being reported as whitespace
        // inside the entry.
        val rule = entry.trim()

        if (rule.isEmpty()) {
            throw BypassSyntaxException("a bypass entry should not be empty")
        }

        if (rule.any { it.isWhitespace() }) {
            throw BypassSyntaxException(
                "\"$rule\": a bypass entry should not contain whitespace; separate entries with a comma or a new line"
            )
        }

        if ("://" in rule) {
            throw BypassSyntaxException("\"$rule\": a bypass entry should name a host, not a URL; remove the scheme prefix")
        }

        // The port is split off before classification, so "host:8080" gives host "host" and port
        // 8080, while an unbracketed IPv6 literal keeps all its text as the host.
        val hostAndPort = rule.splitHostAndPort()

        return createRule(rule, hostAndPort.host, hostAndPort.port)
    }

    /** Builds the [ProductScope] for [rule] (wrapping [port]) from its already-split [host] part. */
    private fun createRule(rule: String, host: String, port: Int?): ProductScope {
        if (host.equals("<local>", ignoreCase = true)) {
            return LocalHostnameRule(port)
        }

        // Globs are handled before lowercasing; createGlobRule lowercases the pattern itself.
        if ('*' in host) {
            return createGlobRule(rule, host, port)
        }

        val lowercase = host.lowercase()

        // The slash is tested before the colon so an IPv6 block such as "fd00::/8" reaches
        // createCidrRule rather than createIpRule.
        if ('/' in lowercase) {
            return createCidrRule(rule, lowercase, port)
        }

        // A colon survives port splitting only when the host had more than one, or came from
        // brackets, so this branch handles IPv6-style literals.
        if (':' in lowercase) {
            return createIpRule(rule, lowercase, port)
        }

        // Surrounding dots are dropped, so "example.com." becomes "example.com" and "..." becomes
        // empty and is rejected below.
        val hostname = lowercase.trim('.')

        if (hostname.isEmpty()) {
            throw BypassSyntaxException("\"$rule\": a bypass entry should name a host")
        }

        if (isIpv4Literal(hostname)) {
            return createIpv4Rule(rule, lowercase, port)
        }

        return DomainAndSubdomains(hostname, port)
    }

    /** Builds a [Glob] for a [rule] whose host part contains a star. */
    private fun createGlobRule(rule: String, host: String, port: Int?): ProductScope {
        // A host of only stars, such as "*", is kept as-is; any dot among them, as in "*.*" or
        // "*.", is refused.
        if (host.all { it == '*' || it == '.' }) {
            if ('.' in host) {
                throw BypassSyntaxException(
                    "\"$rule\": a glob should name a host; write \"*\" to match every host, or \"*.example.com\" to match subdomains"
                )
            }

            return Glob(host, port)
        }

        if (host.startsWith('.')) {
            throw BypassSyntaxException(
                "\"$rule\": a leading dot should not be combined with a star; write \"example.*\", or \"*.example.*\" to include subdomains"
            )
        }

        // Trailing dots are dropped, so "example.*." becomes the pattern "example.*".
        val pattern = host.trimEnd('.').lowercase()

        return Glob(pattern, port)
    }

    private fun createIpRule(rule: String, address: String, port: Int?): ProductScope {
        val parsed = HostAddressUtils.parseIpLiteral(address)
            ?: throw BypassSyntaxException("\"$rule\": \"$address\" is not a valid IP address")

        return IpAddress(parsed, port)
    }

    private fun createIpv4Rule(rule: String, address: String, port: Int?): ProductScope {
        val parsed = HostAddressUtils.parseIpLiteral(address)
            ?: throw BypassSyntaxException(
                "\"$rule\": \"$address\" is not a valid IPv4 address; it should be four labels of 0 to 255 inclusively, without leading zeros"
            )

        return IpAddress(parsed, port)
    }

    private fun createCidrRule(rule: String, cidr: String, port: Int?): ProductScope {
        val separator = cidr.indexOf('/')

        if (separator != cidr.lastIndexOf('/')) {
            throw BypassSyntaxException("\"$rule\": a CIDR block should have exactly one \"/\"")
        }

        val addressPart = cidr.substring(0, separator)

        val address = HostAddressUtils.parseIpLiteral(addressPart)
            ?: throw BypassSyntaxException(
                "\"$rule\": \"$addressPart\" is not a valid IP address; a CIDR block should start with one"
            )

        // A colon-written address that parses to 4 bytes is refused, so an IPv4 block has only its
        // dotted spelling.
        if (':' in addressPart && address.address.size == 4) {
            throw BypassSyntaxException(
                "\"$rule\": an IPv4 block should be written as an IPv4 address, not as an IPv4-mapped IPv6 one"
            )
        }

        val lengthPart = cidr.substring(separator + 1)
        val maxLength = address.address.size * 8

        val length = lengthPart.toIntOrNull()?.takeIf { it in 0..maxLength }
            ?: throw BypassSyntaxException(
                "\"$rule\": \"$lengthPart\" is not a valid prefix length; valid range is 0 to $maxLength inclusively for this address"
            )

        return Cidr(Masks.mask(address, length), length, port)
    }

    /** Whether every dot-separated label of [hostname] is a non-empty run of digits. */
    private fun isIpv4Literal(hostname: String): Boolean {
        val parts = hostname.split('.')

        return parts.all { it.isNotEmpty() && it.all(Char::isDigit) }
    }

    private fun String.splitHostAndPort(): HostAndPort {
        if (startsWith("[")) {
            return splitBracketedHost(this)
        }

        val separator = findPortSeparator(this)

        if (separator != null) {
            return HostAndPort(substring(0, separator), parsePort(this, substring(separator + 1)))
        }

        return HostAndPort(this, null)
    }

    private fun splitBracketedHost(entry: String): HostAndPort {
        // The first "]" ends the address; whatever follows it must be empty or a ":port" suffix.
        val closing = entry.indexOf(']')

        if (closing < 0) {
            throw BypassSyntaxException("\"$entry\": a bracketed address should have a closing \"]\"")
        }

        val address = entry.substring(1, closing)
        val rest = entry.substring(closing + 1)

        if (rest.isEmpty()) {
            return HostAndPort(address, null)
        }

        if (!rest.startsWith(":")) {
            throw BypassSyntaxException("\"$entry\": a bracketed address should be followed only by a port, as in \"[::1]:8080\"")
        }

        return HostAndPort(address, parsePort(entry, rest.substring(1)))
    }

    /**
     * Returns the index of the colon separating host and port in [hap], or `null` if there is none.
     * An entry with more than one colon, such as an IPv6 address, has no port separator.
     */
    private fun findPortSeparator(hap: String): Int? {
        val first = hap.indexOf(':')

        // Only a single colon counts as a separator: "host:80" yields index 4, while "::1" and
        // "host" yield null.
        if (first >= 0 && first == hap.lastIndexOf(':')) {
            return first
        }

        return null
    }

    private fun parsePort(entry: String, text: String): Int {
        // Non-numeric or out-of-range text fails here, so "host:" (empty port), "host:0" and
        // "host:65536" are all rejected.
        return text.toIntOrNull()?.takeIf { it in 1..65535 }
            ?: throw BypassSyntaxException(
                "\"$entry\": \"$text\" is not a valid port; valid range is 1 to 65535 inclusively"
            )
    }
}

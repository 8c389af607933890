package unnamed

object JdbcUrlNormalizer {
    /**
     * Prefixes match case-insensitively, and the loop stops at the first one that matches.
     */
    private val schemePrefixes = listOf(
        "mongodb+srv://",
        "mongodb://",
        "jdbc:cassandra://",
        "jdbc:c*://",
        "jdbc:snowflake://"
    )

    fun normalizeUrl(rawValue: String): String = normalize(rawValue)

    fun normalize(rawValue: String): String {
        val hostOrRest = stripPathAndPort(rawValue.trim())
        return stripPort(hostOrRest)
    }

    /** One host or comma-separated list; strips scheme, userinfo and path of each entry. */
    fun normalizeHostList(rawValue: String): String =
        stripPathAndPort(rawValue.trim())
            .split(',')
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .joinToString(",") { host -> toHost(host) }

    fun extractHost(rawValue: String): String = stripPathAndPort(rawValue.trim())

    private fun toHost(rawValue: String): String = extractHost(rawValue)

    private fun stripPathAndPort(url: String): String {
        var trimmed = url
        trimmed = stripScheme(trimmed)
        // Without a recognised scheme the value is returned untouched
        if (trimmed == url) return url
        // A value with no '@' is kept whole.
        trimmed = trimmed.substringAfterLast('@')
        val pathIndex = trimmed.indexOf('/')
        if (pathIndex >= 0) trimmed = trimmed.substring(0, pathIndex)
        val queryIndex = trimmed.indexOf('?')
        if (queryIndex >= 0) trimmed = trimmed.substring(0, queryIndex)
        val semicolonIndex = trimmed.indexOf(';')
        if (semicolonIndex >= 0) trimmed = trimmed.substring(0, semicolonIndex)
        return trimmed.trim().trimEnd('/')
    }

    private fun stripScheme(url: String): String {
        var trimmed = url
        for (prefix in schemePrefixes) {
            if (trimmed.startsWith(prefix, ignoreCase = true)) {
                trimmed = trimmed.substring(prefix.length)
                break
            }
        }
        // "jdbc:" without "://", such as "jdbc:h2:mem", is left unchanged.
        if (trimmed.startsWith("jdbc:", ignoreCase = true)) {
            val objectIndex = trimmed.indexOf("://")
            if (objectIndex >= 0) {
                trimmed = trimmed.substring(objectIndex + 3)
            }
        }
        if (trimmed.startsWith("https://", ignoreCase = true)) {
            trimmed = trimmed.substring("https://".length)
        } else if (trimmed.startsWith("http://", ignoreCase = true)) {
            trimmed = trimmed.substring("http://".length)
        }
        return trimmed
    }

    /** Removes a numeric `:port` suffix; a bracketed IPv6 address keeps its brackets. */
    private fun stripPort(host: String): String {
        if (host.startsWith("[")) {
            val close = host.indexOf(']')
            // For "[::1]:5432", close is 4 and the next character is ':', so "[::1]" is returned.
            if (close > 0 && close < host.lastIndex && host[close + 1] == ':') {
                val afterPort = host.substring(close + 2)
                if (afterPort.isNotEmpty() && afterPort.all { it.isDigit() }) {
                    return host.substring(0, close + 1)
                }
            }
            return host
        }
        val colon = host.lastIndexOf(':')
        // No colon, or a colon at index 0, means there is no port to remove.
        if (colon <= 0) return host
        val afterPort = host.substring(colon + 1)
        // Only a non-empty, all-digit suffix counts as a port, so "h1:" and "h1:abc" are kept as
        // they are.
        if (afterPort.isEmpty() || !afterPort.all { it.isDigit() }) return host
        return host.substring(0, colon)
    }
}

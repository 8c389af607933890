package unnamed

/**
 * Validates connection host input strings against the target server topology.
 *
 * __Multi host:__ `host[:port],host2[:port2]` — a comma separated list of `host[:port]` items.
 * A single host without port is valid as well.
 *
 * __SQL Server:__ (Host + Instance) The Host value has to be a pure DNS name or IP address.
 * The instance name belongs in the field named 'Instance'.
 *
 * __Single host:__ a single pure DNS name or IP address.
 *
 * The validators return `null` when the input is valid and otherwise a message that guides the
 * user towards a working value.
 */
internal object HostValidator {

    /**
     * Validates the Host input that is mandatory.
     *
     * @return an error message or `null`
     */
    fun validateHost(host: String?, topology: ServerTopology, allowUnderscore: Boolean = false): String? {
        if (host.isNullOrBlank()) {
            return when (topology) {
                ServerTopology.SQL_SERVER -> "The Host field is empty. Enter the DNS name or IP address of the computer running SQL Server. For a named instance, enter the instance name in the Instance field."
                ServerTopology.MULTI_HOST -> "The Host field is empty. ${hostPortHint.message}"
                ServerTopology.SINGLE_HOST -> "The Host field is empty. Enter the DNS name or IP address of the computer running the database."
            }
        }
        // For a single host the whole trimmed-or-not field is one entry, so an inner comma reaches
        // the character check and is reported there.
        val actual = splitHosts(host, topology)
        // Only reachable for comma lists like ",,": every entry was blank and got filtered out.
        if (actual.isEmpty()) {
            return when (topology) {
                ServerTopology.MULTI_HOST -> "The Host field holds no host entry. ${hostPortHint.message}"
                else -> "The Host field holds no host name. Enter the DNS name or IP address of the computer running the database."
            }
        }
        for (entry in actual) {
            val error = when (topology) {
                ServerTopology.MULTI_HOST -> checkHostWithPort(entry, allowUnderscore)
                else -> checkHostName(entry, topology, allowUnderscore)
            }
            if (error != null) {
                return error
            }
        }
        return null
    }

    /**
     * Element-wise syntax check of a host list. Contrary to [validateHost] it accepts an empty field.
     *
     * @return an error message or `null`
     */
    fun checkHostList(hostList: String?, topology: ServerTopology, allowUnderscore: Boolean = false): String? {
        if (hostList.isNullOrBlank()) {
            return null
        }
        for (entry in splitHosts(hostList, topology)) {
            val error = when (topology) {
                ServerTopology.MULTI_HOST -> checkHostSyntax(entry, includeValue = false, allowUnderscore = allowUnderscore)
                else -> checkHostSyntaxForMode(entry, topology, includeValue = false, allowUnderscore = allowUnderscore)
            }
            if (error != null) {
                return error
            }
        }
        return null
    }

    /** Splits a host field into its comma separated entries, trimmed and without empty entry. */
    private fun splitHosts(hosts: String, topology: ServerTopology): List<String> = when (topology) {
        ServerTopology.SQL_SERVER, ServerTopology.MULTI_HOST -> hosts.split(',')
            .map { it.trim() }
            .filter { it.isNotEmpty() }

        ServerTopology.SINGLE_HOST -> listOf(hosts)
    }

    /** Validates one `host[:port]` entry. */
    private fun checkHostWithPort(entry: String, allowUnderscore: Boolean): String? {
        // The syntax check runs first so a URL, path or stray character gets its specific message
        // before any host/port parsing.
        checkHostSyntax(entry, includeValue = true, allowUnderscore = allowUnderscore)?.let { return it }
        val (hostPart, portPart) = splitHostAndPort(entry)
        // The host part is always checked as a single host, so slashes never point to the Instance
        // field inside a host list.
        checkHostName(hostPart, ServerTopology.SINGLE_HOST, allowUnderscore)?.let { return it }
        // A port of digits that overflows Int comes back as null from splitHostAndPort, so
        // "h:99999999999" passes here; "h:0" and "h:70000" are rejected.
        if (portPart != null && portPart !in 1..65535) {
            return "The port in '$entry' must be between 1 and 65535."
        }
        return null
    }

    /** Checks one `host[:port]` entry of a host list for characters that do not belong there. */
    private fun checkHostSyntax(entry: String, includeValue: Boolean, allowUnderscore: Boolean): String? {
        fun quote(msg: String, hint: ErrorHint = hostPortHint): String = describeHostEntryProblem(
            problem = msg,
            value = entry.takeIf { includeValue },
            hint = hint
        )
        return when {
            // Order matters: "://" must be caught before the '/' branch, which would otherwise
            // report only "a path".
            entry.contains("://") -> quote("a URL scheme")
            entry.startsWith("jdbc:", ignoreCase = true) -> quote("a full connection URL")
            entry.contains('/') -> quote("a path")
            entry.contains('\\') -> quote("a backslash")
            // Semicolons suggest appended connection options, so this branch swaps the hint
            // instead of the host:port one.
            entry.contains(';') -> quote("a semicolon", optionsHint)
            entry.contains('@') -> quote("an at sign")
            entry.any { it.isWhitespace() } -> quote("a space")
            else -> {
                val invalidChar = findInvalidCharacter(entry, allowUnderscore)
                if (invalidChar != null) quote("an invalid character '$invalidChar'") else null
            }
        }
    }

    /**
     * Checks one host entry of a SQL Server or single host field. For SQL Server, slashes and backslashes
     * point to the Instance field.
     */
    private fun checkHostSyntaxForMode(
        entry: String,
        topology: ServerTopology,
        includeValue: Boolean,
        allowUnderscore: Boolean
    ): String? {
        // Without the value the message uses the hint's short suggestion; with it, the longer
        // message.
        fun quote(problem: String, hint: ErrorHint = dnsNameHint): String = describeHostProblem(
            problem = problem,
            value = entry.takeIf { includeValue },
            hint = hint
        )
        return when {
            entry.contains("://") -> quote("a URL scheme")

            entry.startsWith("jdbc:", ignoreCase = true) -> quote("a full JDBC URL")

            entry.contains('/') ->
                if (topology == ServerTopology.SQL_SERVER) quote("a forward slash", instanceHint)
                else quote("a path")

            entry.contains('\\') ->
                if (topology == ServerTopology.SQL_SERVER) quote("a backslash", instanceHint)
                else quote("a backslash")

            entry.contains(';') -> quote("a semicolon", jdbcHint)

            entry.contains('@') -> quote("an at sign")

            entry.any { it.isWhitespace() } -> quote("a space")

            else -> {
                val invalidChar = findInvalidCharacter(entry, allowUnderscore)
                if (invalidChar != null) quote("an invalid character '$invalidChar'") else null
            }
        }
    }

    /** Checks one plain DNS name or IP address entry. */
    private fun checkHostName(entry: String, topology: ServerTopology, allowUnderscore: Boolean): String? {
        checkHostSyntaxForMode(entry, topology, includeValue = true, allowUnderscore = allowUnderscore)?.let { return it }
        // Bracketed entries skip the hostname pattern, which has no brackets; they go to the IPv6
        // literal check instead.
        if (entry.startsWith("[")) {
            return checkIpv6Literal(entry)
        }
        if (!isValidHost(entry, allowUnderscore)) {
            return "'$entry' is not a valid DNS name or IP address. Enter the name of the computer running the database, for example myserver.example.com."
        }
        return null
    }

    /**
     * Message for a problem in the Host field. Quotes the offending [value] together with the hint's message
     * when it is known, otherwise adds the hint's short suggestion.
     */
    private fun describeHostProblem(problem: String, value: String?, hint: ErrorHint): String {
        return if (value == null) {
            "The Host field contains $problem. ${hint.suggestion}"
        } else {
            "The Host field contains $problem: '$value'. ${hint.message}"
        }
    }

    /**
     * Message for a problem in one entry of a host list. Quotes the offending [value] together with the hint's
     * message when it is known, otherwise adds the hint's short suggestion.
     */
    private fun describeHostEntryProblem(problem: String, value: String?, hint: ErrorHint): String {
        return if (value == null) {
            "A host entry contains $problem. ${hint.suggestion}"
        } else {
            "The host entry '$value' contains $problem. ${hint.message}"
        }
    }

    private fun findInvalidCharacter(entry: String, allowUnderscore: Boolean): Char? {
        for (c in entry) {
            // brackets are only valid around IPv6 literals, they get checked later
            if (c.isLetterOrDigit() || c in "-.:[]" || (allowUnderscore && c == '_')) {
                continue
            }
            return c
        }
        return null
    }

    /** Separates a trailing port. Takes IPv6 literals into account. Returns a `null` port for a missing or invalid value. */
    private fun splitHostAndPort(entry: String): Pair<String, Int?> {
        if (entry.startsWith("[")) {
            val end = entry.indexOf(']')
            // Requires ']' followed directly by ':', e.g. "[::1]:5432" gives ("[::1]", 5432);
            // "[::1]5432" keeps the whole entry with no port.
            return if (end > 0 && end < entry.length - 1 && entry[end + 1] == ':') {
                Pair(entry.substring(0, end + 1), entry.substring(end + 2).toIntOrNull())
            } else {
                Pair(entry, null)
            }
        }
        // The last colon is used, so an unbracketed IPv6 address whose last group is all digits
        // gets its tail read as a port.
        val colon = entry.lastIndexOf(':')
        if (colon > 0) {
            val portPart = entry.substring(colon + 1)
            // Non-numeric tails such as "host:abc" stay in the host part and then fail the
            // hostname pattern.
            if (portPart.isNotEmpty() && portPart.all { it.isDigit() }) {
                // toInt throws on digit runs beyond Int range; the exception propagates out of
                // validateHost.
                return Pair(entry.substring(0, colon), portPart.toInt())
            }
        }
        return Pair(entry, null)
    }

    private fun checkIpv6Literal(entry: String): String? {
        // Length below 3 catches "[]", which has no room for an address body.
        if (!entry.endsWith("]") || entry.length < 3) {
            return "The Host field holds an incomplete IPv6 address: '$entry'. Enclose IPv6 addresses in square brackets, for example [2001:db8::1]."
        }
        val body = entry.substring(1, entry.length - 1)
        if (body.isBlank() || body.contains('[') || body.contains(']')) {
            return "The Host field holds an incomplete IPv6 address: '$entry'. Enclose IPv6 addresses in square brackets, for example [2001:db8::1]."
        }
        // Only the character set is checked, so "[:::]" or "[1.2]" pass; dots allow IPv4-mapped
        // forms.
        if (!body.all { it.isDigit() || it in 'a'..'f' || it in 'A'..'F' || it == ':' || it == '.' }) {
            return "'$entry' is not a valid IPv6 address. Enclose IPv6 addresses in square brackets, for example [2001:db8::1]."
        }
        return null
    }

    private fun isValidHost(host: String, allowUnderscore: Boolean): Boolean {
        if (host.equals("localhost", ignoreCase = true)) {
            return true
        }
        if (isIPv4Address(host)) {
            return true
        }
        return if (allowUnderscore) underscoreHostnamePattern.matches(host) else hostnamePattern.matches(host)
    }

    private fun isIPv4Address(host: String): Boolean {
        val parts = host.split('.')
        if (parts.size != 4) {
            return false
        }
        return parts.all { part ->
            part.isNotEmpty() && part.length <= 3 && part.all { it.isDigit() } && part.toInt() in 0..255
        }
    }

    private val dnsNameHint = ErrorHint("Enter only the DNS name or IP address, for example myserver.example.com.", "Enter only the DNS name or IP address.")
    private val instanceHint = ErrorHint("Enter the server name alone in the Host field, and the instance name, for example SQLEXPRESS, in the Instance field.", "The instance name belongs in the Instance field.")
    private val hostPortHint = ErrorHint("Enter only host[:port] values separated by commas, for example host1:27017,host2:27017.", "Enter only host[:port] values separated by commas.")
    private val jdbcHint = ErrorHint("JDBC parameters belong in the connection properties.")
    private val optionsHint = ErrorHint("Connection options belong in the URL parameters.")
    /**
     * Labels start and end with a letter or digit with hyphens only inside; label length and total
     * length are not limited.
     */
    private val hostnamePattern = "(?i)^[a-z0-9]([a-z0-9\\-]*[a-z0-9])?(\\.[a-z0-9]([a-z0-9\\-]*[a-z0-9])?)*$".toRegex()
    private val underscoreHostnamePattern = "(?i)^[a-z0-9_]([a-z0-9_\\-]*[a-z0-9_])?(\\.[a-z0-9_]([a-z0-9_\\-]*[a-z0-9_])?)*$".toRegex()
}

package unnamed

/** Object for merging query parameters with a connection URL string. */
object QueryMerger {
    /** Appends non-duplicate parameters from the query string into a connection URL string. */
    fun appendParams(url: String?, query: String?, params: UrlParameters?): String? {
        if (url.isNullOrBlank() || query.isNullOrBlank()) return url
        val prefix = params?.prefix ?: "?"
        val separator = params?.separator ?: "&"
        val suffix = params?.suffix ?: ""
        val encode = params?.encode ?: EncodeStyle.PERCENT
        val sb = StringBuilder(url)
        // When the prefix is already present after the host, or is the same as the separator, the
        // URL is assumed to have parameters, so the first appended one uses the separator.
        var hasSep = if (prefix == separator || isInPath(url, prefix)) separator else prefix
        var added = false
        query.split("&").filter { it.isNotBlank() }.forEach { token ->
            val j = token.indexOf('=')
            val name = if (j >= 0) token.take(j) else token
            val value = if (j >= 0) token.drop(j + 1) else ""
            val sanitized = PercentEncoder.sanitizeFileName(value)
            // The check runs against the original URL, so a name repeated within the query string
            // is appended each time.
            if (hasParameter(url, name)) return@forEach
            // Stops a doubled separator when the URL already ends with one, for example a trailing
            // "&".
            if (!sb.endsWith(hasSep)) sb.append(hasSep)
            sb.append(name).append('=').append(encodeValue(sanitized, encode))
            hasSep = separator
            added = true
        }
        // The suffix is added only when a parameter was actually appended, and only once.
        if (added && suffix.isNotEmpty() && !sb.endsWith(suffix)) sb.append(suffix)
        return sb.toString()
    }

    // Checks whether a substring is located in the URL path part.
    private fun isInPath(url: String, part: String): Boolean {
        val scheme = url.indexOf("://")
        val start = if (scheme >= 0) {
            var i = scheme + 3
            while (i < url.length && url[i] != '/' && url[i] != ';' && url[i] != '?') i++
            if (i >= url.length) return false
            i
        } else {
            0
        }
        return url.indexOf(part, start) >= 0
    }

    // Checks whether a query parameter has already been defined by this name in the URL.
    private fun hasParameter(url: String, name: String): Boolean {
        var index = 0
        while (true) {
            index = url.indexOf("$name=", index)
            if (index < 0) return false
            // The name must follow a delimiter, so looking up "user" does not match inside
            // "dbuser=".
            if (index > 0 && url[index - 1] in "?&;:") return true
            index++
        }
    }

    // Escapes a parameter value in a way that can be stored in a URL query string.
    private fun encodeValue(value: String, style: EncodeStyle): String = when (style) {
        EncodeStyle.PERCENT -> PercentEncoder.encode(value, "%&= +;#")
        // A closing brace inside braces is escaped by doubling it, so "a}b c" becomes "{a}}b c}".
        EncodeStyle.BRACES  -> if (value.any { it in ";{}= " }) "{${value.replace("}", "}}")}}" else value
        EncodeStyle.QUOTES  -> if (value.any { it in ";,=& ()" }) "\"$value\"" else value
        EncodeStyle.NONE    -> value
    }
}

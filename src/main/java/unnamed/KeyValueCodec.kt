/*
 * Serializes a list of string pairs into one line of key=value entries joined by ';', escaping
 * backslash, ';' and '=' with a backslash, and parses such a line back. encode escapes each side
 * before joining. decode first splits on unescaped ';', then splits each chunk on unescaped '=',
 * and removes the escapes only after both splits, so splitting must leave escape sequences intact.
 */
package unnamed

object KeyValueCodec {
    private const val ESCAPE = '\\'

    /**
     * An empty list encodes to an empty string, and a pair of two empty strings encodes to "=",
     * which decode turns back into that pair.
     */
    fun encode(values: List<Pair<String, String>>): String = values.joinToString(";") { encodePair(it) }

    fun decode(serialized: String): List<Pair<String, String>> {
        val result = mutableListOf<Pair<String, String>>()
        splitUnescaped(serialized, ';').forEach { chunk ->
            val part = splitUnescaped(chunk, '=')
            // Chunks that do not split into exactly two parts are dropped: decode("") yields one
            // empty chunk with one part and returns an empty list, and a=b=c gives three parts and
            // is skipped.
            if (part.size == 2) result.add(unescapeValue(part[0]) to unescapeValue(part[1]))
        }
        return result
    }

    private fun escapeValue(value: String): String {
        val sb = StringBuilder()
        value.forEach { char ->
            if (char == ESCAPE || char == ';' || char == '=') sb.append(ESCAPE)
            sb.append(char)
        }
        return sb.toString()
    }

    private fun splitUnescaped(text: String, delimiter: Char): List<String> {
        val result = mutableListOf<String>()
        val sb = StringBuilder()
        var escaped = false
        for (char in text) {
            when {
                escaped -> {
                    sb.append(char)
                    escaped = false
                }
                char == ESCAPE -> {
                    // The backslash is kept so unescapeValue can still tell escaped characters
                    // after the split; for example a\;b stays a single chunk a\;b.
                    sb.append(char)
                    escaped = true
                }
                char == delimiter -> {
                    result.add(sb.toString())
                    sb.clear()
                }
                else -> sb.append(char)
            }
        }
        result.add(sb.toString())
        return result
    }

    private fun unescapeValue(value: String): String {
        val sb = StringBuilder()
        var escaped = false
        for (char in value) {
            when {
                escaped -> {
                    sb.append(char)
                    escaped = false
                }
                // A lone trailing backslash only sets the flag, so it is dropped from the result.
                char == ESCAPE -> escaped = true
                else -> sb.append(char)
            }
        }
        return sb.toString()
    }

    private fun encodePair(pair: Pair<String, String>): String = escapeValue(pair.first) + "=" + escapeValue(pair.second)
}

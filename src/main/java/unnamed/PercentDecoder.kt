package unnamed

import java.io.ByteArrayOutputStream

/**
 * Decodes percent‑encoded text. Runs of escapes are decoded as UTF‑8;
 * undecodable bytes become replacement characters.
 *
 * A single `%` without valid `%XX` passes through unchanged.
 */
object PercentDecoder {

    fun percentDecode(s: String): String {
        // Only a run of `%XX` escapes is decoded as UTF-8; a lone `%` or `%` followed by non-hex passes through verbatim.
        if ('%' !in s) return s
        val sb = StringBuilder(s.length)
        var i = 0
        while (i < s.length) {
            if (isEscapeAt(s, i)) {
                val bytes = ByteArrayOutputStream()
                // Adjacent escapes are collected into one byte run, so a multi-byte sequence like
                // `%C3%A9` decodes to one character instead of two replacement characters.
                while (isEscapeAt(s, i)) {
                    bytes.write(s.substring(i + 1, i + 3).toInt(16))
                    i += 3
                }
                sb.append(String(bytes.toByteArray(), Charsets.UTF_8))
            } else {
                sb.append(s[i])
                i++
            }
        }
        return sb.toString()
    }

    /**
     * Needs all three characters in bounds, so a `%` within the last two positions is copied
     * through literally.
     */
    private fun isEscapeAt(s: String, i: Int): Boolean =
        i + 3 <= s.length && s[i] == '%' && isHexDigit(s[i + 1]) && isHexDigit(s[i + 2])

    private fun isHexDigit(c: Char) = c in '0'..'9' || c in 'a'..'f' || c in 'A'..'F'
}

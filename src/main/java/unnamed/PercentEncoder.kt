package unnamed

/** URL-specific percent-encoding of file names and path segments.
  *
  * This is the **encoder** counterpart to [PercentDecoder]. */
object PercentEncoder {

    /** Percent-encodes a raw file name or path segment for URL use.
      *
      * @param input The raw name or segment (e.g. `"town small.gz"` or `"town%small.gz"`).
      * @param toBeEscaped Characters to force-escape. Defaults to `%`, `&`, `=` and space.
      * @return The percent-encoded string; only [toBeEscaped] characters are converted to
      *   `%XX`. All other characters pass through unchanged. */
    fun encode(input: String, toBeEscaped: String = "%&= ",): String {
        // Escaping a character turns it into three, so the capacity is only a starting size.
        val safe = StringBuilder(input.length)
        for (i in input.indices) {
            val ch = input[i]
            // Characters outside the escape set, including non-ASCII, are copied unchanged.
            if (toBeEscaped.indexOf(ch) >= 0) {
                safe.append('%')
                // Only the low byte of the code is encoded, as two uppercase hex digits: a space,
                // code 32, becomes 2 and 0, giving "%20".
                safe.append(toHexDigit(ch.code / 16))
                safe.append(toHexDigit(ch.code % 16))
            } else {
                safe.append(ch)
            }
        }
        return safe.toString()
    }

    /** Percent-decodes a file name or URL path segment with [PercentDecoder].
      *
      * @param fileName A file name or URL path segment, possibly containing encoding.
      * @return The decoded name. */
    fun sanitizeFileName(fileName: String): String {
        return PercentDecoder.percentDecode(fileName)
    }

    /**
     * The value must be 0 to 15; 11 gives 'B'.
     */
    private fun toHexDigit(value: Int): Char = if (value < 10) ('0' + value) else ('A' + value - 10)
}

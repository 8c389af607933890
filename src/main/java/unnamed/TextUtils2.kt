package unnamed

object TextUtils2 {
    /** Returns 1024 << shift (0→1KB, 1→2KB, 2→4KB, …). */
    fun bufferSizeFor(shift: Int): Int = (1 shl 10) shl shift

    /** Percent-encodes every `=` as `%3D`. */
    fun escapeEquals(s: String) = s.replace(Regex("="), "%3D")


    /**
     * Packs five nullable strings into a fixed five-slot array, preserving each position even when
     * the value is null.
     */
    fun ofFive(a1: String?, a2: String?, a3: String?, a4: String?, a5: String?): Array<String?> =
        arrayOf(a1, a2, a3, a4, a5)

    /**
     * Appends [preset] and [segment] to [prefix]. If [segment] starts with "[",
     * [preset] is placed right after that bracket. If [segment] is blank, returns [prefix] unchanged.
     */
    fun appendSegment(prefix: String, segment: String?, preset: String): String {
        return when {
            segment.isNullOrBlank() -> prefix
            segment.startsWith("[") -> prefix + "[" + preset + segment.substring(1)
            else -> prefix + preset + segment
        }
    }

    /**
     * Always yields exactly five slots: null input gives all nulls, longer input is truncated,
     * shorter input is padded with nulls.
     */
    private fun normalizeToFive(src: Array<String?>?): Array<String?> =
        if (src == null) arrayOfNulls<String>(5)
        else if (src.size >= 5) src.copyOf(5)
        else Array(5) { i -> src.getOrNull(i) }
}

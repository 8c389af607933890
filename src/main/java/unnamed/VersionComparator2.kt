/*
 * Compares dotted version strings numerically, segment by segment, returning a negative, zero or
 * positive result as compareTo does.
 */
package unnamed

object VersionComparator2 {
    private val leadingDigits = Regex("^\\d+")

    fun compare(
        a: String,
        b: String,
    ): Int {
        val aParts = parseSegments(a)
        val bParts = parseSegments(b)

        val maxSize = maxOf(aParts.size, bParts.size)

        for (i in 0 until maxSize) {
            // Missing segments count as 0, so 1.2 equals 1.2.0.
            val aVal = aParts.getOrElse(i) { 0 }
            val bVal = bParts.getOrElse(i) { 0 }

            val comp = aVal.compareTo(bVal)
            if (comp != 0) return comp
        }
        return 0
    }

    /**
     * Each segment keeps only its leading digits, so 3-beta gives 3, and a non-numeric or
     * Int-overflowing segment gives 0.
     */
    private fun parseSegments(version: String): List<Int> =
        version
            .trim()
            .split('.')
            .map { segment ->
                leadingDigits.find(segment.trim())?.value?.toIntOrNull() ?: 0
            }
}

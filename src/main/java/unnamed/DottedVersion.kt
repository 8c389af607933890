/*
 * Parses dot-separated text into parts and orders versions part by part, ranking a version below a
 * longer one that shares its prefix.
 */
package unnamed

/** A dotted version number, compared part by part. */
class DottedVersion private constructor(
    private val text: String,
    private val parts: List<DriverVersionPart>
) : Comparable<DottedVersion> {

    override fun toString(): String = text

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DottedVersion) return false
        // Equality ignores the original text and compares only the parsed parts.
        return parts == other.parts
    }

    override fun hashCode(): Int = parts.hashCode()

    fun compareVersion(other: DottedVersion): Int {
        val limit = minOf(parts.size, other.parts.size)
        for (i in 0 until limit) {
            val diff = parts[i].compareWith(other.parts[i])
            if (diff != 0) return diff
        }
        // All shared parts were equal, so the version with more parts ranks higher: "1.2" against
        // "1.2.0" is negative.
        return parts.size.compareTo(other.parts.size)
    }

    override fun compareTo(other: DottedVersion): Int = compareVersion(other)

    companion object {
        @JvmStatic
        fun parse(input: String): DottedVersion {
            return DottedVersion(input, input.split('.').map { parsePart(it) })
        }

        private fun parsePart(part: String): DriverVersionPart {
            // Segments that parse as an Int become numeric parts; anything else, including the
            // empty segment in "1..2", stays text.
            val number = part.toIntOrNull()
            return if (number != null) IntDriverVersionPart(number) else StringDriverVersionPart(part)
        }
    }
}

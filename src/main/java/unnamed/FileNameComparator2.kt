package unnamed

import java.io.File
import java.util.Comparator

/**
 * Compares [File]s by their name in natural order: runs of digits are compared by numeric value
 * (so `v9` < `v10`, `a2b` < `a10b`), other runs by case-sensitive lexicographic order.
 */
class FileNameComparator2 : Comparator<File> {
    /** true for ascending, false for descending */
    private var ascending: Boolean = false

    override fun compare(f1: File, f2: File): Int = NaturalOrder.compareNames(f1, f2) * (if (ascending) 1 else -1)

    /** Compares file names in natural order: runs of digits are compared by numeric value. */
    companion object NaturalOrder {
        /**
         * Compares the names of [f1] and [f2] in natural order.
         */
        fun compareNames(f1: File, f2: File): Int {
            val s1 = f1.name
            val s2 = f2.name
            var thisMarker = 0
            var thatMarker = 0
            val s1Length = s1.length
            val s2Length = s2.length
            while (thisMarker < s1Length && thatMarker < s2Length) {
                val thisChunk: String = nextChunk(s1, s1Length, thisMarker)
                thisMarker += thisChunk.length
                val thatChunk: String = nextChunk(s2, s2Length, thatMarker)
                thatMarker += thatChunk.length
                var result = 0
                // If both chunks start with digits, sort them numerically
                if (isDigit(thisChunk[0]) && isDigit(thatChunk[0])) {
                    // Simple chunk comparison by length.
                    val thisChunkLength = thisChunk.length
                    // Equal-length digit runs are compared character by character, so 007 vs 10 is
                    // decided by length: 3 > 2, hence 007 sorts after 10.
                    result = thisChunkLength - thatChunk.length
                    // If equal, the first different number counts
                    if (result == 0) {
                        for (i in 0..<thisChunkLength) {
                            result = thisChunk[i].code - thatChunk[i].code
                            if (result != 0) {
                                // Returns a char difference, for example 9 vs 7 gives 2, not just
                                // the sign.
                                return result
                            }
                        }
                    }
                } else {
                    result = thisChunk.compareTo(thatChunk)
                }
                if (result != 0) return result
            }
            // When one name is a prefix of the other in chunks, the shorter sorts first.
            return s1Length - s2Length
        }

        // Only ASCII 0 to 9 count; other Unicode digits are treated as text.
        private fun isDigit(ch: Char): Boolean = ch.code >= 48 && ch.code <= 57

        /** Length of string is passed in for improved efficiency (only need to calculate it once) * */
        private fun nextChunk(s: String, length: Int, start: Int): String {
            var i = start
            val result = StringBuilder()
            var c = s[i]
            result.append(c)
            i++

            if (isDigit(c)) {
                while (i < length) {
                    c = s[i]
                    if (!isDigit(c)) break
                    result.append(c)
                    i++
                }
            } else {
                while (i < length) {
                    c = s[i]
                    if (isDigit(c)) break
                    result.append(c)
                    i++
                }
            }
            return result.toString()
        }
    }
}

/*
 * Turns a zero-based column index into spreadsheet letters: 0 gives A, 25 gives Z.
 */
package unnamed

internal class ColumnLetters {
    companion object {
        @JvmStatic
        fun toColumnLetters(index: Int): String {
            var i = index
            val sb = StringBuilder()
            while (i >= 0) {
                val rem = i % 26
                sb.insert(0, (65 + rem).toChar())
                // Subtracting one here makes the numbering bijective, so 26 yields AA.
                i = (i / 26) - 1
            }
            return sb.toString()
        }
    }
}

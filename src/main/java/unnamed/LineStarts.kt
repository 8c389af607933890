/*
 * Maps a text offset to its line by scanning back to the last start at or before it.
 */
package unnamed

class LineStarts(
    val lineStarts: IntArray
) {
    fun lineCount(): Int = lineStarts.size

    fun lineIndexOf(offset: Int): Int {
        var idx = lineStarts.size - 1
        while (idx > 0 && lineStarts[idx] > offset) {
            idx--
        }
        return idx
    }
}

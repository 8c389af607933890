/*
 * Edits change only the per-line row counts and mark the offsets stale; every query rebuilds them
 * first, so many edits cost one rebuild. Both arrays grow by doubling.
 */
package unnamed

import kotlin.math.max

/**
 * Maps line index to row offset and back; row counts are edited per line and the offsets
 * are rebuilt lazily.
 */
class LineOffsetIndex {
    private var rowLengths = IntArray(16)
    private var lineCount = 0

    /**
     * offsets[i] is the first row of line i and offsets[lineCount] is the total, hence the extra
     * slot.
     */
    private var offsets = IntArray(17)

    private var offsetsValid = false

    fun load(lineCount: Int, rows: RowCounter) {
        this.lineCount = lineCount

        if (rowLengths.size < lineCount) {
            // No copy is needed because every slot below lineCount is rewritten next.
            rowLengths = IntArray(max(lineCount, rowLengths.size * 2))
        }
        for (line in 0..<lineCount) {
            rowLengths[line] = rows.rowsOf(line)
        }

        offsetsValid = false
    }

    fun setRowLength(
        line: Int,
        rows: Int,
    ) {
        // Out-of-range lines are ignored, and an unchanged count keeps the offsets valid.
        if (line !in 0..<lineCount || rowLengths[line] == rows) return

        rowLengths[line] = rows
        offsetsValid = false
    }

    fun insertLine(
        at: Int,
        rows: Int,
    ) {
        // at may equal lineCount, which appends.
        if (at !in 0..lineCount) return

        if (rowLengths.size < lineCount + 1) {
            rowLengths = rowLengths.copyOf(max(lineCount + 1, rowLengths.size * 2))
        }
        System.arraycopy(rowLengths, at, rowLengths, at + 1, lineCount - at)
        rowLengths[at] = rows
        lineCount++
        offsetsValid = false
    }

    fun removeLine(at: Int) {
        if (at !in 0..<lineCount) return

        System.arraycopy(rowLengths, at + 1, rowLengths, at, lineCount - at - 1)
        lineCount--
        offsetsValid = false
    }

    fun totalRows(): Int {
        rebuildOffsets()
        return offsets[lineCount]
    }

    fun offsetOf(line: Int): Int {
        rebuildOffsets()
        // Clamping lets offsetOf(lineCount) return the total row count.
        return offsets[line.coerceIn(0, lineCount)]
    }

    fun lineAt(offset: Int): Int {
        rebuildOffsets()
        if (lineCount == 0) return 0
        val target = offset.coerceIn(0, maxOf(0, offsets[lineCount] - 1))
        var lo = 0
        var hi = lineCount - 1
        while (lo < hi) {
            val mid = (lo + hi + 1) / 2
            if (offsets[mid] <= target) lo = mid else hi = mid - 1
        }
        return lo
    }

    private fun rebuildOffsets() {
        if (offsetsValid) return

        if (offsets.size < lineCount + 1) {
            offsets = IntArray(max(lineCount + 1, offsets.size * 2))
        }
        var row = 0
        for (line in 0..<lineCount) {
            offsets[line] = row
            row += rowLengths[line]
        }
        offsets[lineCount] = row
        offsetsValid = true
    }
}

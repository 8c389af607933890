package unnamed

import java.io.Reader

// Reads a range of document lines as one stream, joining lines with '\n'.
class DocumentReader(
    private val document: TextDocument,
    private var lineIndex: Int,
    private val endLine: Int
) : Reader() {

    private var charOffset = 0

    override fun read(cbuf: CharArray, offset: Int, len: Int): Int {
        var remaining = len
        var writePos = offset
        // Stops at endLine inclusive or the document's last line, whichever comes first.
        while (remaining > 0 && lineIndex <= endLine && lineIndex < document.lines.size) {
            val line = document.lines[lineIndex]
            // Copy characters from the current line's cursor position
            if (charOffset < line.length) {
                val avail = minOf(remaining, line.length - charOffset)
                line.toCharArray(cbuf, writePos, charOffset, charOffset + avail)
                charOffset += avail
                remaining -= avail
                writePos += avail
            }
            // Advance to the next line if we've consumed this one
            if (remaining > 0 && charOffset >= line.length) {
                // A separator is written only between lines, never after the final line of the
                // range.
                if (lineIndex < endLine && lineIndex < document.lines.size - 1) {
                    cbuf[writePos] = '\n'
                    writePos++
                    remaining--
                    lineIndex++
                    charOffset = 0
                } else {
                    break
                }
            }
        }
        val consumed = len - remaining
        // Returns -1 once nothing was copied, following the Reader end-of-stream contract; a zero
        // len also returns -1.
        return if (consumed > 0) consumed else -1
    }

    override fun close() {}
}

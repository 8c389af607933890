package unnamed

/**
 * [GlyphMetrics] backed by real text. Maps each `char` offset
 * to a pen offset by summing per-codepoint [GlyphWidthProvider] widths.
 *
 * Unless stated otherwise, positions are pen offsets measured from the
 * start of the passed text.
 *
 * @param text    text being measured
 * @param tabSize tab size
 * @param metrics glyph width provider used to measure codepoints
 */
class TextMeasurer(
    private val text: String,
    private val tabSize: Int,
    private val metrics: GlyphWidthProvider,
) : GlyphMetrics {

    /**
     * Sums widths of whole codepoints until offset is reached; an offset inside a surrogate pair
     * includes that pair.
     */
    override fun offsetOf(offset: Int): Double {
        var pen = 0.0
        var col = 0

        var i = 0
        while (i < offset && i < text.length) {
            val codePoint = text.codePointAt(i)
            val charCount = Character.charCount(codePoint)
            i += charCount
            pen += charWidth(codePoint, col)
            // Tabs advance col to the next stop, which later tab widths depend on.
            col += if (codePoint == '\t'.code) {
                tabStop(col)
            } else {
                charCount
            }
        }
        return pen
    }

    /**
     * A boundary is taken once the pen passes half a space into the next character; past the text
     * end, spaces are assumed so the index can exceed the length unless stopAtEnd.
     */
    override fun indexAt(pen: Double, stopAtEnd: Boolean): Int {
        val halfSpace = metrics.widthOf(' '.code) / 2
        val threshold = pen + halfSpace

        var index = 0
        var advance = 0.0
        var col = 0
        var i = 0

        while (true) {
            val codePoint = if (i < text.length) text.codePointAt(i) else ' '.code
            val charCount = Character.charCount(codePoint)
            i += charCount
            var width = charWidth(codePoint, col)

            if (advance + width < threshold) {
                index++
                if (stopAtEnd && i >= text.length) {
                    break
                }
                col += if (codePoint == '\t'.code) {
                    tabStop(col)
                } else {
                    charCount
                }
                advance += width
            } else {
                break
            }
        }
        return index
    }

    /**
     * Width of the whole text.
     */
    override fun getPosition(): Double = offsetOf(Int.MAX_VALUE)

    /**
     * Width of one codepoint. Tab is a stop to the next multiple of
     * [tabSize]. A character narrower than 0.1, other than carriage return,
     * resolves to the width of U+FFFD.
     */
    fun charWidth(codePoint: Int, column: Int): Double {
        return if (codePoint == '\t'.code) {
            tabStop(column) * metrics.widthOf(' '.code)
        } else {
            val width = metrics.widthOf(codePoint)
            // Carriage return keeps its own width even if near zero.
            if (codePoint != '\r'.code && width < 0.1) {
                metrics.widthOf('\uFFFD'.code)
            } else {
                width
            }
        }
    }

    /**
     * Always 1 to tabSize, e.g. tabSize 4 and column 6 give 2.
     */
    fun tabStop(column: Int): Int = tabSize - column % tabSize

    /**
     * Char offsets at which each wrapped segment of the whole text starts.
     *
     * A segment is cut before the first codepoint that would make the accumulated width exceed [width].
     * At least one codepoint always goes onto the line.
     */
    fun wrapPoints(width: Double): LineStarts {
        if (width <= 0 || text.isEmpty()) {
            return LineStarts(intArrayOf(0))
        }
        val starts = mutableListOf(0)
        var lineStart = 0
        var lineWidth = 0.0
        var col = 0
        var i = 0
        while (i < text.length) {
            val cp = text.codePointAt(i)
            val cc = Character.charCount(cp)
            val cw = charWidth(cp, col)
            // The i > lineStart check puts at least one codepoint on each segment, even if wider
            // than width.
            if (lineWidth + cw > width && i > lineStart) {
                starts.add(i)
                lineStart = i
                lineWidth = 0.0
            }
            lineWidth += cw
            col += if (cp == '\t'.code) tabStop(col) else cc
            i += cc
        }
        return LineStarts(starts.toIntArray())
    }

    /**
     * Number of segments the text wraps into at [width] pen units per segment, the same segmentation as [wrapPoints]
     * computed in one pass without allocating the start array.
     *
     * A non-positive width or empty text => 1.
     */
    fun lineCount(width: Double): Int {
        // Must stay in step with wrapPoints so counts match the start arrays.
        if (width <= 0 || text.isEmpty()) {
            return 1
        }
        var lines = 1
        var lineStart = 0
        var lineWidth = 0.0
        var col = 0
        var i = 0
        while (i < text.length) {
            val cp = text.codePointAt(i)
            val cc = Character.charCount(cp)
            val cw = charWidth(cp, col)
            if (lineWidth + cw > width && i > lineStart) {
                lines++
                lineStart = i
                lineWidth = 0.0
            }
            lineWidth += cw
            col += if (cp == '\t'.code) tabStop(col) else cc
            i += cc
        }
        return lines
    }

    /**
     * Codepoint index whose boundary is nearest [pen], measured from the start of
     * wrapped line [lineIndex] of [lineStarts].
     *
     * With [mayBacktrack], the search stops after the last character of the text.
     */
    fun hitTestLine(lineStarts: LineStarts, lineIndex: Int, pen: Double, mayBacktrack: Boolean): Int {
        // Out-of-range line indexes clamp to the first or last segment.
        val line = lineIndex.coerceIn(0, lineStarts.lineCount() - 1)
        val segmentStart = lineStarts.lineStarts[line]
        val segmentEnd = if (line + 1 < lineStarts.lineCount()) {
            lineStarts.lineStarts[line + 1]
        } else {
            // The last segment has no end, so trailing virtual spaces can extend hits beyond the
            // text.
            Int.MAX_VALUE
        }

        // column at the segment start
        var offset = 0
        var column = 0
        var col = 0
        // Counts codepoints, not chars, before the segment, and tracks tab columns, so the result
        // is a codepoint index.
        while (offset < segmentStart && offset < text.length) {
            val codePoint = text.codePointAt(offset)
            val charCount = Character.charCount(codePoint)
            column++
            col += if (codePoint == '\t'.code) {
                tabStop(col)
            } else {
                charCount
            }
            offset += charCount
        }

        val halfSpace = metrics.widthOf(' '.code) / 2
        val threshold = pen + halfSpace
        var advancePen = 0.0
        var i = offset

        while (i < segmentEnd) {
            val codePoint = if (i < text.length) text.codePointAt(i) else ' '.code
            val charCount = Character.charCount(codePoint)
            val charWidth = charWidth(codePoint, col)

            if (advancePen + charWidth < threshold) {
                column++
                i += charCount
                if (mayBacktrack && i >= text.length) {
                    break
                }
                col += if (codePoint == '\t'.code) {
                    tabStop(col)
                } else {
                    charCount
                }
                advancePen += charWidth
            } else {
                break
            }
        }
        return column
    }

    /**
     * Pen offset of [offset] from the start of its wrapped line.
     *
     *  @param lineStarts precomputed wrap segmentation [wrapPoints]
     *  @param offset char offset within the whole text
     */
    fun offsetOfLine(lineStarts: LineStarts, offset: Int): Double {
        var pen = 0.0
        val lineStart = lineStarts.lineStarts[lineStarts.lineIndexOf(offset)]
        var col = 0
        var i = 0
        // Walks from text start so tab columns match the full line, adding width only inside the
        // offset's own segment.
        while (i < offset && i < text.length) {
            val codePoint = text.codePointAt(i)
            val charCount = Character.charCount(codePoint)
            if (i >= lineStart) {
                pen += charWidth(codePoint, col)
            }
            col += if (codePoint == '\t'.code) {
                tabStop(col)
            } else {
                charCount
            }
            i += charCount
        }
        return pen
    }

    companion object
}

package unnamed

/**
 * Positions in one line as the JavaFX text layout places them (through [measurer], the editor's
 * FxTextMeasurer), for lines that glyph-by-glyph painting cannot place, such as bidirectional text.
 */
class TextLayout(private val text: String, private val measurer: NumberLookup) : GlyphMetrics {
    override fun offsetOf(charOffset: Int): Double =
        measurer.getDoubleOrDefault(text, charOffset.coerceIn(0, text.length))

    override fun indexAt(xInRow: Double, resolveToLeading: Boolean): Int =
        measurer.getIntOrDefault(text, xInRow).coerceIn(0, text.length)

    /** Width of the whole line. */
    override fun getPosition(): Double = measurer.getDouble(text)

    /**
     * The x ranges that the characters start until end cover; mixed-direction text can split one
     * character range into several ranges on screen.
     */
    fun spans(start: Int, end: Int): List<Span2> {
        val result = ArrayList<Span2>()
        var i = start.coerceIn(0, text.length)
        val last = end.coerceIn(0, text.length)
        while (i < last) {
            val next = i + Character.charCount(text.codePointAt(i))
            val a = offsetOf(i)
            val b = offsetOf(next)
            val span = Span2(minOf(a, b), maxOf(a, b))
            val previous = result.lastOrNull()
            // Neighbouring characters that touch on screen join into one range.
            if (previous != null && (previous.endX() == span.startX() || previous.startX() == span.endX())) {
                result[result.size - 1] = Span2(minOf(previous.startX(), span.startX()), maxOf(previous.endX(), span.endX()))
            } else {
                result.add(span)
            }
            i = next
        }
        return result
    }
}

/** A horizontal range of a painted line, from startX to endX. */
class Span2(private val start: Double, private val end: Double) {
    fun startX(): Double = start

    fun endX(): Double = end
}

package unnamed

/** A number of lines that a text must stay under. */
class LineLimit(val max: Int) {
    fun fits(lines: Int): Boolean = lines < max

    /** Whether [text] has fewer lines than the limit; the piece after a final line break counts as a line. */
    fun fits(text: String): Boolean = fits(text.lineSequence().count())
}

/*
 * Per-side character spans from a word diff, with one shared empty instance.
 */
package unnamed

data class WordSpans(val left: List<CharSpan>, val right: List<CharSpan>) {
    companion object {
        private val EMPTY = WordSpans(emptyList(), emptyList())

        fun empty(): WordSpans = EMPTY
    }
}

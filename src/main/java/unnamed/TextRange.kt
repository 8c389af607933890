package unnamed

// A text span with an optional message and a severity; spans can be chained via [next].
class TextRange(
    val startOffset: Int,
    val endOffset: Int,
    text: String?,
    var style: MessageLevel
) {
    var text: String? = text
        private set

    var next: TextRange? = null

    fun appendText(addition: String) {
        val t = text
        if (t == null) text = addition
        else if (t != addition) text = t + ("\n\n    " + addition + "\n    ").trimIndent()
    }

    fun containsCaret(position: TextPosition): Boolean =
        startOffset + 1 <= position.column && position.column <= endOffset
}

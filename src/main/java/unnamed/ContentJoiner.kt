package unnamed

/**
 * Joins the text of a message's parts into the one string a provider takes: text that follows
 * text runs on, and an attachment block stands as its own paragraph.
 */
class ContentJoiner {
    private val paragraphs = mutableListOf<StringBuilder>()
    private var lastIsText = false

    /** Text, run on to the text before it. */
    fun add(text: String) {
        if (lastIsText) paragraphs.last().append(text) else paragraphs += StringBuilder(text)
        lastIsText = true
    }

    /** An attachment (its label or its folded content), kept apart from the text around it. */
    fun addBlock(block: String) {
        paragraphs += StringBuilder(block)
        lastIsText = false
    }

    /** The paragraphs, a blank line between each two. */
    fun build(): String = paragraphs.joinToString("\n\n")
}

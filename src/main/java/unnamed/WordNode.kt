/*
 * A single word in a pattern sequence that remembers the Selectable parts matched to it. open
 * marks those parts selected, close forgets them, and getTitle joins their text. getParent returns
 * the node after this one in the owning sequence.
 */
package unnamed

class WordNode(
    private val owner: PatternGroup,						// The Sequence that contains the Node
    private val text: String                                // Node text
) : Labeled3 {
    private val parts = mutableListOf<Selectable>()          // Parts that should be active

    override fun getLabel(): String = text

    override fun toString(): String = getLabel()

    override fun getParent(): Labeled3? {
        val pos = owner.indexOf(this)
        return if (pos < owner.size - 1) owner[pos + 1] else null
    }

    override fun attach(selectable: Selectable) {
        parts.add(selectable)
    }

    override fun close() {
        parts.clear()
    }

    override fun open() {
        // Show each corresponding part of SQL
        for (part in parts) {
            part.isSelected = true
        }
    }

    /**
     * The wildcard words "*", "?" and "~" are active, and every other word is not.
     */
    override fun isActive() = ("*" == getLabel() || "?" == getLabel() || "~" == getLabel())

    fun firstPart(): Selectable? {
        return parts.firstOrNull()
    }

    fun copyParts(): Clause = Clause().apply { addAll(parts) }

    override fun getTitle(): String = buildString {  parts.forEach { append(it) } }
}

/*
 * Builds and queries one node of a pattern tree. The node is a list of children that are word
 * nodes or nested AlternationLists, and it sits inside a parent AlternationList. appendText and
 * addGroup grow the tree, and open and close pass an active flag down through all children. The
 * positional getters share findPatternNode, which gives each child an index. Each getter then
 * checks that the node found has the kind it needs, or throws IllegalArgumentException.
 */
package unnamed

class PatternGroup(private var parent: AlternationList) : ArrayList<Labeled3>(), Labeled3 {
    /**
     * Set by open, cleared by close; while false, getTitle returns an empty string.
     */
    private var active = false
    fun getParent2(): AlternationList {
        return parent
    }

    fun appendText(text: String) {
        add(WordNode(this, text))
    }

    fun addGroup(): AlternationList {
        // The new list gets this group as its parent and is returned so the caller can fill it.
        val sequenceFieldGroup = AlternationList(this)
        add(sequenceFieldGroup)
        return sequenceFieldGroup
    }

    override fun toString(): String {
        val sb = StringBuilder()
        for (node in this) {
            // A space goes between children only, so there is no leading or trailing space.
            if (sb.isNotEmpty()) sb.append(" ")
            sb.append(node)
        }
        return sb.toString()
    }

    override fun open() {
        active = true
        for (patternNode in this) {
            patternNode.open()
        }
    }

    override fun close() {
        active = false
        for (patternNode in this) {
            patternNode.close()
        }
    }

    // Counts groups and active words only.
    private fun findPatternNode(indexInPattern: Int): Labeled3 {
        // Example: children [inactive word, list, active word] give index 0 to the list and index
        // 1 to the active word.
        var i = 0
        for (patternNode in this) {
            if (patternNode is AlternationList) {
                if (i == indexInPattern) {
                    return patternNode
                }
                i++
            } else {
                // Any child that is not an AlternationList must be a WordNode, otherwise the cast
                // throws ClassCastException.
                val wordNode = patternNode as WordNode
                if (wordNode.isActive()) {
                    if (i == indexInPattern) {
                        return wordNode
                    }
                    i++
                }
            }
        }
        // Reached for a negative index or one past the last counted node.
        throw IllegalArgumentException("No pattern node found at position $indexInPattern in pattern: $this")
    }

    fun getTextAt(indexInPattern: Int): String {
        return findPatternNode(indexInPattern).getTitle()
    }

    fun getPhraseAt(indexInPattern: Int): Clause {
        val node = findPatternNode(indexInPattern)
        // A group at the index is not a phrase, so it falls through to the throw.
        if (node is WordNode) return node.copyParts()
        throw IllegalArgumentException("No phrase found at position $indexInPattern in pattern: $this")
    }

    fun getSentenceAt(indexInPattern: Int): BracketGroup {
        val node = findPatternNode(indexInPattern)
        if (node is WordNode) {
            val part = node.firstPart()
            // Only a word whose first part is a BracketGroup qualifies.
            if (part is BracketGroup) return part
        }
        throw IllegalArgumentException("No sentence found at position $indexInPattern in pattern: $this")
    }

    fun getStringAt(indexInPattern: Int): String {
        val node = findPatternNode(indexInPattern)

        if (node is WordNode) {
            val value = node.getTitle()
            // The word's title is passed through unquote before it is returned.
            return unquote(value)
        }
        throw IllegalArgumentException("No string found at position $indexInPattern in pattern: $this")
    }

    fun replaceWithSentence(indexInPattern: Int, sentence: String): BracketGroup {
        val node = findPatternNode(indexInPattern)
        if (node is WordNode) {
            // Builds a new BracketGroup from the word's title and the given sentence. This group's
            // children are left unchanged.
            return BracketGroup(node.getTitle(), sentence)
        }
        throw IllegalArgumentException("No string found at position $indexInPattern in pattern: $this")
    }

    override fun getLabel(): String {
        return ""
    }

    override fun getParent(): Labeled3? {
        val idx = parent.indexOf(this)
        // Returns the element that follows this group in the parent list, or null when this group
        // is the last one.
        return if (idx < parent.size - 1) parent[idx + 1] else null
    }

    override fun attach(wordNode: Selectable) {
    }

    override fun isActive(): Boolean {
        return false
    }

    override fun getTitle(): String {
        // Only an open group contributes text: active nodes by title, the others by label.
        val sb = StringBuilder()
        for (n in this) {
            // A closed group adds nothing, whatever its children hold.
            if (active) {
                if (n.isActive()) sb.append(n.getTitle())
                else sb.append(n.getLabel())
            }
        }
        return sb.toString()
    }
}

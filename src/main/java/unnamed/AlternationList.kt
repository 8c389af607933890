/*
 * Builds a tree of alternatives from pattern text and then serves as one node of that tree. The
 * text constructor reads lexer tokens and keeps a cursor on the list that is currently being
 * filled. A '[' descends into a new group of the last sequence, a ']' climbs back out through the
 * parent sequence, and a '|' opens a new sequence. All other text goes into the last sequence.
 * After construction, open and close pass down to the sequences, advance rotates the alternatives,
 * and getParent moves on to the node that follows this list in its containing sequence.
 */
package unnamed

import java.io.IOException
import java.io.StringReader

class AlternationList : ArrayList<PatternGroup>, Labeled3 {
    /**
     * Null for the list built by the text constructor. toString and getParent depend on it, and
     * getParent needs it to be set.
     */
    private var parentSequence: PatternGroup?    // The sequence that contains this alternation

    constructor(text: String) : super() {
        parentSequence = null
        try {
            val lexer = Lexer(StringReader(text))
            // This cursor starts at the root and moves down on '[' and back up on ']'. Tokens are
            // always added to the list it currently points at.
            var currentAlternationList: AlternationList = this
            var token = lexer.nextToken()
            while (token != null) {
                // Token text is taken from the source string by its start offset and length, so
                // the lexer must report offsets into the same text.
                val tokenText = text.substring(token.start, token.start + token.length)
                if (token.type == TokenType2.OPERATOR) {
                    // '[' opens a nested group, ']' returns to the enclosing list, '|' starts a new alternative
                    when (tokenText) {
                        "[" -> {
                            // lastSequence creates a first sequence when the list is empty, so a
                            // leading '[' still has a sequence to hold its group.
                            currentAlternationList = currentAlternationList.lastSequence().addGroup()
                        }
                        "]" -> {
                            // Each ']' needs the current list to be nested, that is, to have a
                            // non-null parentSequence. The cursor returns to whatever getParent2
                            // of that sequence yields.
                            currentAlternationList = currentAlternationList.parentSequence!!.getParent2()
                        }
                        "|" -> currentAlternationList.addSequence()
                        else -> currentAlternationList.lastSequence().appendText(tokenText)
                    }
                } else {
                    // Non-operator tokens are appended unchanged, just like operator text that is
                    // not a bracket or '|'.
                    currentAlternationList.lastSequence().appendText(tokenText)
                }
                token = lexer.nextToken()
            }
        } catch (e: IOException) {
            // A lexer IOException is only printed. The list keeps whatever tokens were consumed
            // before the failure.
            System.err.print(StackTraces.render(e))
        }
    }

    /**
     * Starts empty. The first sequence appears on the first lastSequence or addSequence call.
     */
    constructor(parent: PatternGroup?) : super() {
        this.parentSequence = parent
    }

    fun addSequence() {
        add(PatternGroup(this))
    }

    /**
     * Never fails on an empty list, because an empty sequence is added first.
     */
    fun lastSequence(): PatternGroup {
        if (isEmpty()) {
            addSequence()
        }
        return this[size - 1]
    }

    /**
     * After a failed try: clears what the last alternative collected and moves it to the front,
     * so lastSequence gives the next alternative.
     */
    fun advance() {
        if (isEmpty()) return
        // Example: for alternatives [A, B, C], C is cleared and moved to the front, giving [C, A,
        // B], so lastSequence now returns B.
        val tried = removeAt(size - 1)
        tried.close()
        add(0, tried)
    }

    override fun getLabel(): String {
        return "[]"
    }

    override fun getParent(): Labeled3? {
        // Example: in a containing sequence [x, this, y] this returns y. When this list is the
        // last element, it returns null.
        val pos = parentSequence!!.indexOf(this)
        return if (pos >= parentSequence!!.size - 1) null else parentSequence!![pos + 1]
    }

    override fun attach(selectable: Selectable) {
        // Do nothing
    }

    override fun close() {
        for (sequence in this) {
            sequence.close()
        }
    }

    override fun open() {
        // Opens the nodes inside each sequence, not the sequences themselves.
        for (sequence in this) {
            for (node in sequence) {
                node.open()
            }
        }
    }

    override fun isActive(): Boolean {
        // A group always counts as active, whatever it contains.
        return true
    }


    /**
     * Concatenates the titles of all sequences
     */
    override fun getTitle(): String {
        val title = StringBuilder()
        for (seq in this) {
            title.append(seq.getTitle())
        }
        return title.toString()
    }

    /**
     * Returns the alternatives separated by '|', in brackets when nested
     */
    override fun toString(): String {
        val sb = StringBuilder()
        for (sequence in this) {
            if (sb.length != 0) {
                sb.append("| ")
            }
            sb.append(sequence)
        }
        // Example: sequences a and b give "a| b" at the root and "[a| b]" when nested.
        return (if (this.parentSequence != null) "[" else "") + sb + (if (this.parentSequence != null) "]" else "")
    }

}

/*
 * Holds one comma-separated part of a bracket group as an ordered list of words and nested groups,
 * and matches patterns against it. A pattern string becomes an AlternationList, and matchPath
 * walks its nodes in step with the items from a start index, attaching the items each node takes.
 * search tries start indexes in turn, while consumeAt tries just one. The apply and consume
 * methods pass a match to a callback and store any ParseException2 it throws in error.
 */
package unnamed

class Clause : ArrayList<Selectable>(), Selectable {

    private var dirty = false
    var error: ParseException2? = null
        private set

    override fun isSelected(): Boolean {
        return dirty
    }

    override fun setSelected(selected: Boolean) {
        dirty = selected
    }

    fun addToken(text: String, start: Int, length: Int, type: TokenType2, prefix: String?) {
        add(PatternWord(text, start, length, type, prefix))
    }

    fun addBracketGroup(parent: BracketGroup, s: String, s1: String?): BracketGroup {
        val group = BracketGroup(parent, s, s1)
        add(group)
        return group
    }

    /**
     * Start indexes are tried in order 0, 1, and so on, and the first match is returned. After
     * each failed start the alternatives are advanced before the next try.
     */
    fun search(s: String): PatternGroup? {
        val alternatives = AlternationList(s)
        var i = 0
        val j: Int = this.size
        while (i < j) {
            val match = matchPath(alternatives.lastSequence(), i)
            if (match != null) return match
            alternatives.advance()
            i += 1
        }
        return null
    }

    fun matchAtStart(s: String): PatternGroup? {
        return consumeAt(s, 0)
    }

    /**
     * Only this one start index is tried, and a hit is opened before it is returned.
     */
    fun consumeAt(s: String, i: Int): PatternGroup? {
        val alternatives = AlternationList(s)
        val match = matchPath(alternatives.lastSequence(), i)
        match?.open()
        return match
    }

    // Walks the pattern nodes over the items starting at index i: "*" absorbs items until the
    // following node matches, "?" takes any single item, "~" a bracket group and "[]" a set of alternatives.
    private fun matchPath(pattern: PatternGroup, i: Int): PatternGroup? {
        val j: Int = this.size
        // marker1 is the node to match next, and marker2 is the last node passed, so a preceding *
        // can take an item the current node rejects. counter counts the items used from i onward.
        var marker1: Labeled3? = pattern[0]
        var marker2: Labeled3? = null
        var flag1 = true
        var counter = 0

        while (flag1 && marker1 != null && i + counter < j) {
            val item = this[i + counter]
            // Reaching an already selected item fails the whole walk, so items that are already
            // claimed are never matched again.
            if (item.isSelected()) {
                flag1 = false
                continue
            }

            val nextNode: Labeled3?
            nextNode = marker1.getParent()
            val s = marker1.getLabel()
            // A * takes nothing by itself; it only becomes marker2, so that later mismatches fall
            // back to it.
            if ("*" == s) {
                marker2 = marker1
                marker1 = nextNode
                continue
            } else if ("?" == s) {
                marker1.attach(item)
                marker2 = marker1
                marker1 = nextNode
                counter++
                continue
            } else if ("~" == s) {
                if (item is BracketGroup) {
                    marker1.attach(item)
                    marker2 = marker1
                    marker1 = nextNode
                    counter++
                    continue
                }
                if (marker2 != null && "*".equals(marker2.getLabel(), ignoreCase = true)) {
                    marker2.attach(item)
                    counter++
                    continue
                }
                flag1 = false
                continue
            } else if ("[]" == s) {
                // Each alternative can match at most once, in any order. The list is scanned again
                // after every hit until a full pass finds nothing, and alternatives that fail are
                // closed.
                val alternation = marker1 as AlternationList
                var found = false
                var alternative = false
                var saved = ArrayList<PatternGroup>()
                saved.addAll(alternation)

                var advanced: Boolean
                do {
                    advanced = false
                    val now = saved.iterator()

                    while (now.hasNext()) {
                        val candidate = now.next()
                        val matched = matchPath(candidate, i + counter)
                        if (matched != null) {
                            matched.open()
                            now.remove()
                            // Moves past the matched alternative by the size of the matched group.
                            counter += matched.size
                            advanced = true
                            found = true
                            alternative = true
                            break
                        } else {
                            candidate.close()
                        }
                    }
                } while (advanced)

                if (found) {
                    marker2 = marker1
                    marker1 = nextNode
                    continue
                } else if (!alternative && nextNode != null && item is PatternWord && nextNode.getLabel().equals(item.text, ignoreCase = true)) {
                    marker2 = marker1
                    marker1 = nextNode
                    continue
                } else if (!alternative && marker2 != null && "*".equals(marker2.getLabel(), ignoreCase = true)) {
                    // A preceding * takes the item, and the alternation is tried again on the next
                    // item.
                    marker2.attach(item)
                    counter++
                    continue
                } else {
                    // Otherwise the alternation is treated as optional and skipped.
                    marker2 = marker1
                    marker1 = nextNode
                    continue
                }
            } else {
                // Literals compare case-insensitively with the word's text, so a nested group
                // never matches a literal.
                if (item is PatternWord && marker1.getLabel().equals(item.text, ignoreCase = true)) {
                    marker1.attach(item)
                    marker2 = marker1
                    marker1 = nextNode
                    counter++
                    continue
                }
                if (marker2 != null && "*".equals(marker2.getLabel(), ignoreCase = true)) {
                    marker2.attach(item)
                    counter++
                    continue
                }
                flag1 = false
            }
        }


        val last = marker1 ?: marker2

        val flag2 = last != null && "*".equals(last.getLabel(), ignoreCase = true)

        // A trailing * takes the remaining items, up to the end or to the first selected item.
        while (flag2 && flag1 && counter + i < j && !this[i + counter].isSelected()) {
            last!!.attach(this[i + counter])
            counter++

        }


        // For example, with nodes A, *, B and items A x y B z: A matches, x and y go to *, and B
        // matches. The pattern is then used up, so the match succeeds with z left over. A
        // remaining node that is not a final * fails when the items run out.
        return if (flag1 && (marker1 == null || flag2 && marker1.getParent() == null)) {
            pattern
        } else {
            null
        }
    }

    override fun toString(): String {
        val strbuf = StringBuilder()

        for (item in this) {
            strbuf.append(item.toString())
        }

        return strbuf.toString()
    }

    /**
     * Nested groups are cleared recursively, and words are cleared directly.
     */
    fun deselectAll() {
        this.setSelected(false)

        for (item in this) {
            if (item is BracketGroup) item.deselectAll() else item.isSelected = false
        }
    }

    /**
     * Matches only at index 0 and does not open the match. If the callback throws ParseException2,
     * it is stored in error and null is returned.
     */
    fun applyMatch(s: String, function: (PatternGroup?) -> Any?): Any? {
        val match = matchAtStart(s)
        if (match != null) {
            try {
                return function(match)
            } catch (e: ParseException2) {
                error = e
            }

        }
        return null
    }

    fun applySearch(s: String, function: (PatternGroup?) -> Any?): Any? {
        val match = search(s)
        if (match != null) {
            try {
                return function(match)
            } catch (e: ParseException2) {
                error = e
            }

        }
        return null
    }

    /**
     * The match is opened only if the callback returns non-null.
     */
    fun consumeMatch(s: String, function: (PatternGroup?) -> Any?) {
        val match = search(s)
        if (match != null) {
            try {
                if (function(match) != null) match.open()
            } catch (e: ParseException2) {
                error = e
            }

        }
    }

    /**
     * Keeps going after a hit. Unlike search, the alternatives are advanced only after a failed
     * start.
     */
    fun forEachMatch(s: String, function: (PatternGroup?) -> Any?) {
        val alternatives = AlternationList(s)
        val j: Int = this.size

        for (i in 0..<j) {
            val match = matchPath(alternatives.lastSequence(), i)
            if (match != null) {
                try {
                    if (function(match) != null) match.open()
                } catch (e: ParseException2) {
                    error = e
                }
            } else {
                alternatives.advance()
            }
        }
    }

    /**
     * Selected items are left out before the text is trimmed.
     */
    val text: String
        get() {
            val strbuf = StringBuilder()

            for (item in this) {
                if (!item.isSelected()) strbuf.append(item.toString())
            }
            return strbuf.toString().trim()
        }

    /**
     * i counts back from the end: 0 reads the last item, and with 5 items i = -1 reads index 3. A
     * positive i, an index below 0, or a nested group at that index gives null.
     */
    fun lastTokenAt(i: Int): PatternWord? {
        if (i + this.size - 1 > -1 && i + this.size - 1 < this.size) {
            val item = this[i + this.size - 1]
            if (item is PatternWord) return item
        }
        return null
    }

    /**
     * Searches for the pattern "?" and reads position 0 of the first match; null when nothing
     * matches.
     */
    val placeholder: String?
        get() {
            val match = search("?")
            if (match != null) {
                return match.getStringAt(0)
            }
            return null
        }

    /**
     * Only direct words are checked, not words inside nested groups; each is unquoted, then
     * compared ignoring case.
     */
    fun containsToken(s: String): Boolean {
        for (item in this) {
            if (item is PatternWord && s.equals(unquote(item.text), ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    /** The text of the items from [index] on, trimmed; null when there is none. */
    fun textFrom(index: Int): String? =
        if (index >= size) null else subList(index, size).joinToString("").trim().ifEmpty { null }

    /**
     * Throws IllegalArgumentException when i is out of range or the item there is a nested group.
     */
    fun tokenAt(i: Int): PatternWord {
        if (i >= 0 && i < this.size) {
            val item = this[i]
            if (item is PatternWord) {
                return item
            }
        }

        throw IllegalArgumentException("No token at position $i in phrase: $this")
    }
}

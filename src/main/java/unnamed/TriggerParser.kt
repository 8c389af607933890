/*
 * Reads the head of a CREATE ... TRIGGER token list in one forward pass and returns its events,
 * target table parts, REFERENCING names, the index where the body starts and any called function
 * name, or null when it is not a trigger. After the TRIGGER keyword and an optional name, the main
 * loop dispatches on each lowercased token and skips unknown ones one at a time. DML words count
 * as events only before FOR EACH, and the loop stops at the first body marker.
 */
package unnamed

object TriggerParser {

    private val TRIGGER_DML_KEYWORDS: Set<String> = setOf("insert", "update", "delete", "truncate")

    // Start of a statement inside a body that has no AS/BEGIN; only checked after FOR EACH.
    private val BODY_STATEMENT_STARTERS: Set<String> = setOf(
        "set", "insert", "update", "delete", "select", "with", "call", "if", "case",
        "replace", "merge", "perform", "raise", "signal", "while", "repeat", "loop", "return"
    )

    // Clause words that can never be the trigger name or an UPDATE OF column.
    private val TRIGGER_STOP_WORDS: Set<String> = TRIGGER_DML_KEYWORDS + setOf(
        "before", "after", "instead", "on", "for", "referencing", "when",
        "as", "begin", "declare", "execute"
    )

    fun parseTrigger(tokens: List<Token2>): ParsedTrigger? {
        if (tokens.isEmpty() || tokens[0].lower() != "create") return null

        // Skip optional CREATE OR REPLACE [DEFINER = ... / EDITIONABLE / CONSTRAINT / ...]
        // until we hit TRIGGER keyword early in the head
        var i = 1
        // TRIGGER must sit within the first twelve tokens, past modifiers such as OR REPLACE;
        // otherwise the result is null.
        while (i < tokens.size && i < 12 && tokens[i].lower() != "trigger") i++
        if (i >= tokens.size || tokens[i].lower() != "trigger") return null
        i++ // past TRIGGER
        if (tokenTextAt(tokens, i) == "if") {
            // The three tokens are skipped without checking them.
            i += 3 // IF NOT EXISTS
        }

        // A stop word such as BEFORE here is not treated as a name and is left for the loop.
        if (i < tokens.size && tokens[i].isName && tokens[i].lower() !in TRIGGER_STOP_WORDS) {
            i = skipQualifiedName(tokens, i)
        }

        val events = mutableListOf<String>()
        val referencing = mutableListOf<String>()
        var targetTable: List<String>? = null
        var afterHeader = false
        var bodyStart = -1
        var calls: List<String>? = null

        while (i < tokens.size) {
            val t = tokens[i]
            val lc = t.lower()

            // UPDATE is handled before the general DML branch so that an OF column list is
            // consumed; with `UPDATE OF a, b OR DELETE`, a and b are skipped and DELETE is still
            // recorded.
            if (lc == "update" && !afterHeader) {
                events.addUnique("UPDATE")
                i++
                if (tokenTextAt(tokens, i) == "of") {
                    i++
                    while (i < tokens.size && tokens[i].isName && tokens[i].lower() !in TRIGGER_STOP_WORDS && tokens[i].lower() != "or") {
                        i = skipQualifiedName(tokens, i)
                        if (isSymbolAt(tokens, i, ",")) i++
                    }
                }
                continue
            }

            // After FOR EACH, these words fall through to BODY_STATEMENT_STARTERS and start the
            // body instead.
            if (lc in TRIGGER_DML_KEYWORDS && !afterHeader) {
                events.addUnique(lc.uppercase())
                i++
                continue
            }

            if (lc == "on") {
                i++
                if (tokenTextAt(tokens, i) in setOf("database", "schema", "all")) {
                    i++
                    continue
                }
                if (i < tokens.size && tokens[i].isName) {
                    val end = skipQualifiedName(tokens, i)
                    // Dot tokens are dropped and the text keeps its case, so `s . t` gives [s, t].
                    targetTable = tokens.subList(i, end).filter { !it.isOperator }.map { it.text }
                    i = end
                }
                continue
            }

            if (lc == "referencing") {
                i++
                while (tokenTextAt(tokens, i) == "new" || tokenTextAt(tokens, i) == "old") {
                    i++
                    if (tokenTextAt(tokens, i) == "table" || tokenTextAt(tokens, i) == "row") i++
                    if (tokenTextAt(tokens, i) == "as") i++
                    if (i < tokens.size && tokens[i].isName) {
                        referencing.add(tokens[i].normalized().lowercase())
                        i++
                    }
                }
                continue
            }

            if (lc == "for" && tokenTextAt(tokens, i + 1) == "each") {
                afterHeader = true
                // The third token, such as ROW, is skipped without checking it.
                i += 3 // FOR EACH ROW
                continue
            }

            if (lc == "when" && isSymbolAt(tokens, i + 1, "(")) {
                i = skipParenthesized(tokens, i + 1)
                continue
            }

            // Only one name token is skipped, so the parts of a dotted name after the first are
            // left to the generic skip.
            if ((lc == "follows" || lc == "precedes")) {
                i += 2
                continue
            }

            if (lc == "begin" || lc == "declare") {
                bodyStart = i
                break
            }

            // The body starts after AS or IS, whereas BEGIN and DECLARE are themselves part of the
            // body.
            if (lc == "as" || lc == "is") {
                bodyStart = i + 1
                break
            }

            // PostgreSQL EXECUTE FUNCTION / EXECUTE PROCEDURE
            if (lc == "execute" && (tokenTextAt(tokens, i + 1) == "function" || tokenTextAt(tokens, i + 1) == "procedure")) {
                // No inline body follows, so the body start is set to the end of the tokens.
                bodyStart = tokens.size
                if (i + 2 < tokens.size && tokens[i + 2].isName) {
                    val end = skipQualifiedName(tokens, i + 2)
                    calls = tokens.subList(i + 2, end).filter { !it.isOperator }.map { it.text }
                }
                break
            }

            // Bare statement body without AS/BEGIN
            if (afterHeader && lc in BODY_STATEMENT_STARTERS) {
                bodyStart = i
                break
            }

            i++
        }

        // Without any body marker, the body start defaults to the token count.
        return ParsedTrigger(events, targetTable, referencing, if (bodyStart < 0) tokens.size else bodyStart, calls)
    }

    private fun MutableList<String>.addUnique(value: String) {
        if (!contains(value)) add(value)
    }

    /**
     * An out-of-range index gives an empty string, so lookahead comparisons simply fail.
     */
    private fun tokenTextAt(tokens: List<Token2>, i: Int): String =
        if (i < 0 || i >= tokens.size) "" else tokens[i].lower()

    private fun isSymbolAt(tokens: List<Token2>, i: Int, s: String): Boolean =
        i >= 0 && i < tokens.size && tokens[i].isOperator && tokens[i].text == s

    /**
     * Returns the index just past the last name part; for `a . b . c` this is start + 5, and a
     * trailing dot with no name after it is not consumed.
     */
    private fun skipQualifiedName(tokens: List<Token2>, start: Int): Int {
        var i = start + 1
        while (isSymbolAt(tokens, i, ".") && i + 1 < tokens.size && tokens[i + 1].isName) {
            i += 2
        }
        return i
    }

    /**
     * start must point at the opening parenthesis; the result is the index after its match, or the
     * token count if it is unbalanced.
     */
    private fun skipParenthesized(tokens: List<Token2>, start: Int): Int {
        var depth = 0
        var i = start
        while (i < tokens.size) {
            if (isSymbolAt(tokens, i, "(")) depth++
            else if (isSymbolAt(tokens, i, ")")) {
                depth--
                if (depth == 0) return i + 1
            }
            i++
        }
        return i
    }
}

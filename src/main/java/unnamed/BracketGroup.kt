/*
 * Parses a DDL string into a tree of bracket groups. Lexer tokens go into the current group's last
 * clause; a dialect-specific opening bracket pushes a new nested group, a closing one pops back to
 * the parent, and a comma starts a new clause. Each stored word keeps the source text before it,
 * so toString can rebuild the input. Callers then run patterns over the clauses: applyAny clears
 * all selection flags first, while applyAll keeps earlier selections, which block later matches.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import org.apache.logging.log4j.LogManager
import java.io.IOException
import java.io.StringReader
import kotlin.jvm.internal.Ref

class BracketGroup : ArrayList<Clause>, Selectable {

    /**
     * Null only for the root group built from DDL, and toString prints brackets only when it is
     * set.
     */
    private var parent: BracketGroup?

    var bracket: String? = null
        private set

    private val keyword: String?

    private var dirty = false

    /**
     * Creates a nested group with no clauses yet; currentClause adds one on first use.
     */
    constructor(parent: BracketGroup, bracket: String, keyword: String?) : super() {
        this.parent = parent
        this.bracket = bracket
        this.keyword = keyword
    }

    constructor(ddl: String, dialect: String) : super() {
        // current is the group receiving tokens: it moves down on an opening bracket and back up
        // on a closing one.
        var current = this
        this.keyword = ""
        this.parent = null
        this.bracket = null
        val dbms = Dbms.forName(dialect)
        // Holds the end offset of the previous token, so the text between two tokens becomes the
        // next prefix. Dropped tokens also advance it, so their text appears in no prefix.
        val prevPos = Ref.IntRef()

        StringReader(ddl).use { stringReader ->
            try {
                val lexer = Lexer(stringReader)

                while (true) {
                    val token = lexer.nextToken() ?: break
                    val payload: IndexedPayload = token
                    val s = ddl.substring(payload.start, payload.start + payload.length)
                    val prefix = ddl.substring(prevPos.element, payload.start)

                    when (token.type) {
                        TokenType2.BACKSLASH -> Unit
                        // The text before the bracket becomes the new group's keyword. The group
                        // is added as an item of the current clause.
                        TokenType2.OPERATOR -> if (dbms.isStartBracketInDDL(s)) {
                            current = current.currentClause().addBracketGroup(current, s, prefix)
                        } else if (dbms.isEndBracketInDDL(s)) {
                            // A closing bracket at the root leaves current unchanged, so extra
                            // closers are ignored.
                            current = current.parent ?: current
                        } else if (s == ",") {
                            // The comma itself is not stored, because toString puts separators
                            // back between clauses.
                            current.addClause()
                        } else {
                            recordToken(ddl, prevPos, current, payload, s)
                        }

                        TokenType2.COMMENT -> Unit
                        else -> recordToken(ddl, prevPos, current, payload, s)
                    }

                    prevPos.element = payload.start + payload.length
                }

            } catch (e1: IOException) {
                // A lexer failure is logged, and the tree keeps whatever was built up to that
                // point.
                logger.error(e1)
            }
        }
    }

    /**
     * Lines form the outer loop, so an earlier line that matches any clause wins over later lines.
     * The matched group's text is returned, or null if nothing matches.
     */
    fun findFirstMatch(s: String): String? {
        val lines = s.lines()
            .map(String::trim)
            .filter(String::isNotEmpty)

        for (line in lines)
            for (clause in this)
                clause.search(line)?.let { return it.toString() }

        return null
    }

    fun addClause() {
        add(Clause())
    }

    /**
     * Tokens that arrive before any comma need a clause to land in.
     */
    fun currentClause(): Clause {
        if (this.isEmpty()) {
            this.addClause()
        }
        return this[this.size - 1] as Clause
    }

    fun applyAll(s: String, function: (PatternGroup?) -> Any?) {
        for (clause in this) {
            clause.consumeMatch(s, function)
        }
    }

    /**
     * Every clause is tried, even after a hit. result becomes true once a callback returns
     * non-null, because applySearch returns the callback's value.
     */
    fun applyAny(s: String, function: (PatternGroup?) -> Any?): Boolean {
        var result = false
        this.deselectAll()

        for (clause in this) {
            if (clause.applySearch(s, function) != null) {
                result = true
            }
        }

        return result
    }

    /**
     * Unlike toString, this separates clauses with ", " and leaves out the keyword and brackets.
     */
    fun joinClauses(): String {
        val strbuf = StringBuilder()
        var appendSeparator = false

        for (clause in this) {
            if (appendSeparator) {
                strbuf.append(", ")
            }

            strbuf.append(clause.toString())
            appendSeparator = true
        }

        return strbuf.toString()
    }

    /**
     * For example, keyword " " and bracket "(" with clauses printing a and b give " (a,b)".
     */
    override fun toString(): String {
        val strbuf = StringBuilder()
        strbuf.append(this.keyword)

        if (this.parent != null) {
            strbuf.append(this.bracket)
        }

        var appendSeparator = false

        for (clause in this) {
            if (appendSeparator) {
                strbuf.append(",")
            }

            strbuf.append(clause.toString())
            appendSeparator = true
        }

        if (this.parent != null) {
            strbuf.append(this.closingBracket())
        }

        return strbuf.toString()
    }

    /**
     * Any bracket other than < or { closes with ).
     */
    private fun closingBracket(): String {
        return if ("<" == this.bracket) ">"
        else if ("{" == this.bracket) "}"
        else ")"
    }

    fun deselectAll() {
        this.setSelected(false)

        for (clause in this) {
            clause.deselectAll()
        }
    }

    /**
     * Folds the second clause into the first, with a zero-length comma word between them, until
     * one clause is left; clauses [a],[b] become [a , b].
     */
    fun mergeClauses() {
        while (this.size > 1) {
            val first = this[0]
            val second = this[1]
            first.addToken(",", 0, 0, TokenType2.OPERATOR, "")
            first.addAll(second)
            this.remove(second)
        }
    }

    fun firstError(): ParseException2? {
        for (clause in this) {
            if (clause.error != null) {
                return clause.error
            }
        }
        return null
    }

    companion object Companion {
        private val logger: ServiceLogger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))

        // Adds the token to the group's current clause, keeping the text between the previous token and this one as prefix.
        private fun recordToken(input: String, prevPos: Ref.IntRef, group: BracketGroup, token: IndexedPayload, s: String) {
            val clause: Clause = group.currentClause()
            val start = token.start
            val length = token.length
            val type = token.type
            val prefix = input.substring(prevPos.element, token.start)
            clause.addToken(s, start, length, type, prefix)
        }
    }

    /**
     * deselectAll clears this flag here and in every clause.
     */
    override fun isSelected(): Boolean {
        return this.dirty
    }

    override fun setSelected(selected: Boolean) {
        this.dirty = selected
    }
}

package unnamed

import com.alravia.dbschema.dbms.Dbms
import org.apache.logging.log4j.LogManager

class SqlStatementSplitter(sqlText: String, private val strictBlocks: Boolean = false) {

    internal val oracleDialect = StatementClassifier.isOracleFamily(sqlText)

    private val dbms = Dbms.c(sqlText)

    /**
     * Block handling needs both strict mode and a OracleCompatibleDbms dialect; otherwise every trailing
     * ';' is stripped.
     */
    internal val isPlSqlEnabled = strictBlocks && dbms is OracleCompatibleDbms

    fun split(sql: String?): List<String> {
        val result = ArrayList<String>()
        for (statement in iterateStatements(sql)) result.add(statement.text)
        return result
    }

    fun iterateStatements(sql: String?): Iterator<SplitStatement> {
        // Null and empty input both yield an empty iterator rather than an error.
        if (sql.isNullOrEmpty()) return emptyList<SplitStatement>().iterator()
        return FormatSequence(sql, this).iterator()
    }


    /**
     * Finds a '/' that stands alone on its line within [fromIndex, toIndex). Returns the offset just after the
     * last such '/', or -1 when there is none. Cases and how they are distinguished:
     *
     *  1. PL/SQL statement followed by '/' on its own line
     *         CREATE OR REPLACE PROCEDURE foo AS BEGIN ... END;
     *         /
     *     A '/' alone on a line ends the block.
     *
     *  2. Division operator
     *         SELECT id, a / b FROM t;
     *     Here '/' is surrounded by other tokens on its line, so it isn't on its own, and is ignored.
     */
    internal fun findSlashTerminator(sql: String, fromIndex: Int, toIndex: Int): Int {
        var terminatorEnd = -1
        var index = fromIndex
        while (index < toIndex) {
            if (sql[index] == '/') {
                // lastIndexOf returns -1 when there is no earlier newline, so adding 1 yields 0,
                // the start of the text.
                val lineStart = sql.lastIndexOf('\n', index - 1) + 1
                val lineEnd = sql.indexOf('\n', index).let { if (it < 0) sql.length else it }
                val line = sql.substring(lineStart, lineEnd)
                // Later matches overwrite earlier ones, so the result is the end of the last
                // standalone '/' in the range.
                if (line.trim() == "/") terminatorEnd = index + 1
            }
            index++
        }
        return terminatorEnd
    }

    // A MySQL "/*! ... */" block holds executable code rather than a comment.
    internal fun isConditionalComment(sql: String) = sql.startsWith("/*!")

    // Returns the dollar-quote tag still open after scanning [sql], starting from [activeTag].
    internal fun findDollarQuoteTag(sql: String, activeTag: String?): String? {
        var tag = activeTag
        var index = 0
        while (index < sql.length) {
            val dollarIndex = sql.indexOf('$', index)
            if (dollarIndex < 0) {
                break
            }
            val tagEnd = findClosingDollar(sql, dollarIndex)
            // A '$' not followed by a closing '$' is skipped one character, so "$1" is not treated
            // as a tag.
            index = if (tagEnd < 0) dollarIndex + 1
            else {
                val candidate = sql.substring(dollarIndex, tagEnd)
                // The first tag seen opens a quote and only the same tag closes it; other tags
                // inside the quote are ignored. For example "$a$ x $b$ $a$" ends with no open tag.
                tag = if (tag == null) candidate else if (tag == candidate) null else tag
                tagEnd
            }
        }
        return tag
    }

    private fun findClosingDollar(sql: String, start: Int): Int {
        for (i in start + 1 until sql.length) {
            val ch = sql[i]
            if (ch == '$') {
                return i + 1
            }
            // Tag characters are limited to letters, digits and '_'; anything else means this '$'
            // starts no tag.
            if (ch != '_' && !Character.isLetterOrDigit(ch)) {
                return -1
            }
        }
        return -1
    }

    internal fun buildStatement(buffer: StringBuilder, start: Int): SplitStatement? {
        val raw = buffer.toString().trim()
        val text = when {
            // PL/SQL blocks keep their trailing ';' because it belongs to the block body; other
            // statements lose it.
            isPlSqlEnabled && dbms.isPlSqlBlock(raw) -> raw
            else -> raw.removeSuffix(";").trim()
        }
        if (text.isBlank()) {
            return null
        }
        // Negative starts are clamped to 0, so start is never below 0.
        return SplitStatement(text, start.coerceAtLeast(0))
    }

    companion object {
        val logger = ServiceLogger(LogManager.getLogger(classNameOf(StatementClassifier::class.java)))
        val statementKeywords = setOf("create", "drop", "alter", "comment", "exec")
        val blockKeywords = setOf("begin", "declare")
        internal val routineKeywords = setOf("procedure", "function", "trigger", "package")
        internal val typeKeywords = setOf("type", "package")  // kinds that may be followed by BODY; 'package' is in both sets
        val whitespaceRegex = "\\s+".toRegex()
    }
}

package com.alravia.dbschema.sys.util

/**
 * Small helpers for SQL text: identifier delimiters, comment and DML detection, splitting a script
 * into statements, and the messages of an exception chain.
 */
object SqlUtil {

    private val dmlStart = Regex("^(SELECT|INSERT|UPDATE|DELETE|MERGE|UPSERT|REPLACE|WITH|VALUES|CALL|EXPLAIN)\\b", RegexOption.IGNORE_CASE)

    /** Drops the quoting characters of an identifier: "a", `a` and [a] all give a. */
    fun removeDelimiters(name: String?): String {
        if (name == null) return ""
        val sb = StringBuilder(name.length)
        for (ch in name) {
            if (ch != '"' && ch != '`' && ch != '[' && ch != ']') sb.append(ch)
        }
        return sb.toString()
    }

    /** Removes line comments (--, //, #) and block comments; an unclosed block comment runs to the end. */
    private fun stripComments(text: String): String {
        val sb = StringBuilder(text.length)
        var i = 0
        var quote: Char? = null
        while (i < text.length) {
            val ch = text[i]
            val next = if (i + 1 < text.length) text[i + 1] else '\u0000'
            if (quote != null) {
                sb.append(ch)
                if (ch == quote) quote = null
                i++
            } else if (ch == '\'' || ch == '"' || ch == '`') {
                quote = ch
                sb.append(ch)
                i++
            } else if ((ch == '-' && next == '-') || (ch == '/' && next == '/') || ch == '#') {
                while (i < text.length && text[i] != '\n') i++
            } else if (ch == '/' && next == '*') {
                val end = text.indexOf("*/", i + 2)
                i = if (end < 0) text.length else end + 2
                sb.append(' ')
            } else {
                sb.append(ch)
                i++
            }
        }
        return sb.toString()
    }

    /** True when the text holds comments and nothing else. */
    fun isCommentBlock(text: String?): Boolean {
        if (text.isNullOrBlank()) return false
        return stripComments(text).isBlank()
    }

    /** True when the first statement word, after any comment, starts a query or a data change. */
    fun isDmlBlock(text: String?): Boolean {
        if (text.isNullOrBlank()) return false
        return dmlStart.containsMatchIn(stripComments(text).trimStart())
    }

    /** The messages of [error] and of each of its causes, outermost first, without repeats. */
    fun collectMessages(error: Throwable?): List<String> {
        val messages = ArrayList<String>()
        var cause = error
        val seen = HashSet<Throwable>()
        while (cause != null && seen.add(cause)) {
            val message = cause.localizedMessage ?: cause.javaClass.simpleName
            if (message !in messages) messages.add(message)
            cause = cause.cause
        }
        return messages
    }

    /**
     * Splits a script on ';' outside quotes and comments, and on lines that hold only '/' or 'GO'.
     * The statements are trimmed, without the separator; blank ones are dropped.
     */
    fun splitScriptIntoStatements(script: String?): List<String> {
        val statements = ArrayList<String>()
        if (script == null) return statements
        val current = StringBuilder()
        fun flush() {
            val s = current.toString().trim()
            if (s.isNotEmpty() && !isCommentBlock(s)) statements.add(s)
            current.setLength(0)
        }
        var i = 0
        var quote: Char? = null
        var lineStart = true
        while (i < script.length) {
            val ch = script[i]
            val next = if (i + 1 < script.length) script[i + 1] else '\u0000'
            if (quote != null) {
                current.append(ch)
                if (ch == quote) quote = null
                i++
                continue
            }
            if (lineStart) {
                val lineEnd = script.indexOf('\n', i).let { if (it < 0) script.length else it }
                val line = script.substring(i, lineEnd).trim()
                if (line == "/" || line.equals("GO", ignoreCase = true)) {
                    flush()
                    i = lineEnd
                    continue
                }
            }
            lineStart = ch == '\n'
            when {
                ch == '\'' || ch == '"' || ch == '`' -> { quote = ch; current.append(ch); i++ }
                ch == '-' && next == '-' -> {
                    val end = script.indexOf('\n', i).let { if (it < 0) script.length else it }
                    current.append(script, i, end); i = end
                }
                ch == '/' && next == '*' -> {
                    val end = script.indexOf("*/", i + 2).let { if (it < 0) script.length else it + 2 }
                    current.append(script, i, end); i = end
                }
                ch == ';' -> { flush(); i++ }
                else -> { current.append(ch); i++ }
            }
        }
        flush()
        return statements
    }
}

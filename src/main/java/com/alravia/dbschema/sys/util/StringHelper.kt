package com.alravia.dbschema.sys.util

import java.security.SecureRandom
import unnamed.pluralize

/**
 * Text helpers shared by dialogs, documentation and generated scripts.
 */
object StringHelper {

    private const val RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    private val random = SecureRandom()
    private val htmlTag = Regex("<[^>]*>")

    fun isVowel(ch: Char): Boolean = ch.lowercaseChar() in "aeiou"

    /** English plural of a word, keeping its case: "Table" gives "Tables", "Entity" gives "Entities". */
    fun toPlural(word: String?): String {
        if (word.isNullOrEmpty()) return word ?: ""
        return pluralize(word)
    }

    /** Text of an HTML fragment: line breaks and paragraphs become new lines, tags are dropped, entities decoded. */
    fun toPlainText(html: String?): String {
        if (html == null) return ""
        val withBreaks = html.replace(Regex("(?i)<br\\s*/?>|</p>|</li>|</div>"), "\n")
        return withBreaks.replace(htmlTag, "")
            .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
            .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&")
    }

    fun generateRandomString(length: Int): String {
        val sb = StringBuilder(length)
        repeat(length) { sb.append(RANDOM_CHARS[random.nextInt(RANDOM_CHARS.length)]) }
        return sb.toString()
    }

    /** [count] blanks; none for a count below one. */
    fun fillWithBlanks(count: Int): String = if (count <= 0) "" else " ".repeat(count)

    /** Joins the lines of [text] with a blank; with [trim] each line is trimmed and blank lines are dropped. */
    fun removeNewLine(text: String?, trim: Boolean): String {
        if (text == null) return ""
        val lines = text.split("\r\n", "\n", "\r")
        return if (trim) lines.map { it.trim() }.filter { it.isNotEmpty() }.joinToString(" ") else lines.joinToString(" ")
    }
}

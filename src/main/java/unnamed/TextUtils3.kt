/*
 * Stateless string helpers written as top-level functions and extensions. A few build on one
 * another: stripOuterParentheses loops on isWrappedInParentheses, which relies on the quote-aware
 * depth scan of findClosingParenthesis; togglePlural picks singularize or pluralize by isPlural;
 * the whitespace-insensitive comparisons reuse stripWhitespace.
 */
@file:JvmName("TextUtils3")

package unnamed

import com.alravia.dbschema.sys.util.StringHelper
import java.io.File
import java.util.Locale
import javafx.scene.input.Dragboard

/**
 * For CENTER the extra kept character goes to the tail: "abcdef" with max 4 keeps 3, head 1 and
 * tail 2, giving "a…ef", while RIGHT gives "abc…". Any max of 1 or less yields just the ellipsis.
 */
fun ellipsize(value: String, max: Int, align: Alignment2 = Alignment2.RIGHT): String {
    if (value.length <= max) return value
    if (max <= 1) return "…"
    return when (align) {
        Alignment2.RIGHT -> value.take(max - 1) + "…"
        Alignment2.LEFT -> "…" + value.takeLast(max - 1)
        Alignment2.CENTER -> {
            val keep = max - 1
            val head = keep / 2
            value.take(head) + "…" + value.takeLast(keep - head)
        }
    }
}

/**
 * Line feeds are dropped or escaped, so lines join with no separator; carriage returns always go,
 * tabs stay, and only the ends are trimmed.
 */
fun toSingleLine(text: String, escapeNewLines: Boolean = false): String =
    text.mapNotNull {
        when (it) {
            '\n' -> if (escapeNewLines) "\\n" else null
            '\r' -> null
            else -> it.toString()
        }
    }.joinToString("").trim()

/**
 * Only the last extension goes: "a.tar.gz" gives "a.tar", ".profile" gives an empty string, and a
 * dotless name stays whole.
 */
fun baseName(file: File): String =
    file.name.substringBeforeLast('.', file.name)

fun describeThrowable(t: Throwable): String {
    val text = StringBuilder()
    text.append(ClassNames.describe(t)).append("\n\n")
    // At most 26 frames are listed; a longer trace only adds a blank line, with no count of the
    // frames left out.
    for (st in t.stackTrace.take(26))
        text.append(StackTraces.describe(st)).append("\n")
    if (t.stackTrace.size > 26) text.append("\n")
    return text.toString()
}

fun isExternalDrop(db: Dragboard): Boolean =
    db.hasString() && !db.string.startsWith("dnd-bento;")

fun stripOuterParentheses(expr: String): String {
    var e = expr.trim()
    // Peels one pair per pass: "((a+b))" becomes "a+b", but "(a)+(b)" stays because its first
    // parenthesis closes early.
    while (e.isWrappedInParentheses()) {
        e = e.substring(1, e.length - 1).trim()
    }
    return e
}

fun String.isWrappedInParentheses(): Boolean {
    if (length < 2 || !startsWith("(") || !endsWith(")")) return false
    return findClosingParenthesis(0) == length - 1
}

/**
 * Callers pass the index of an opening parenthesis; the index where depth returns to zero is
 * returned, or -1 if it never does. Parentheses inside single or double quotes are skipped, and no
 * backslash escapes are recognised.
 */
fun String.findClosingParenthesis(startIndex: Int): Int {
    var depth = 0
    var quote: Char? = null

    for (i in startIndex until length) {
        val c = this[i]

        when {
            quote != null -> {
                if (c == quote) quote = null
            }

            c == '\'' || c == '"' -> quote = c

            c == '(' -> depth++

            c == ')' -> {
                depth--
                if (depth == 0) return i
            }
        }
    }

    return -1
}

/**
 * The ies case is tested first, so "cities" becomes "city", not "citi".
 */
fun singularize(word: String): String = when {
    word.endsWith("ies") -> word.dropLast(3) + "y"
    word.endsWith("es") -> word.dropLast(2)    // classes → class
    word.endsWith("s") -> word.dropLast(1)    // users → user
    else -> word
}

fun isPlural(word: String): Boolean = when {
    word.endsWith("ies") -> true               // cities
    word.endsWith("es") -> true               // classes
    // Ending in ss or us counts as singular, so "class" and "status" are not plural.
    word.endsWith("s") -> !word.endsWith("ss") && !word.endsWith("us") // users
    else -> false
}

fun pluralize(word: String): String = when {
    // A y after a letter that StringHelper.isVowel rejects becomes ies; s, sh, ch, x and z endings
    // take es; other words take s.
    word.endsWith("y") && !StringHelper.isVowel(word[word.length - 2]) -> word.dropLast(1) + "ies" // city → cities
    word.endsWith("s") || word.endsWith("sh") ||
            word.endsWith("ch") || word.endsWith("x") || word.endsWith("z") -> word + "es" // class → classes
    else -> word + "s" // user → users
}

fun String?.stripSuffix(suffix: String): String? =
    if (this != null && endsWith(suffix)) removeSuffix(suffix) else this

/**
 * Case-insensitive after stripWhitespace; two nulls are equal, whereas equalsIgnoringSpaces
 * returns false if either side is null.
 */
fun String?.equalsIgnoringWhitespace(other: String?): Boolean =
    this?.stripWhitespace().equals(other?.stripWhitespace(), ignoreCase = true)

/**
 * Every character of chars is removed from both strings, then they are compared exactly, case
 * included.
 */
fun String?.equalsIgnoringChars(other: String?, chars: String): Boolean {
    if (this == null || other == null) return this == other
    val re = "[${Regex.escape(chars)}]".toRegex()
    return re.replace(this, "") == re.replace(other, "")
}

fun String.unquote(): String {
    if (this.length < 2) return this
    return if (this.startsWith("'") && this.endsWith("'") ||
        this.startsWith("\"") && this.endsWith("\"") ||
        this.startsWith("`") && this.endsWith("`")
    ) {
        this.substring(1, this.length - 1)
    } else {
        this
    }
}

fun String?.encodeBackslash(): String? = this?.replace("\\", "%5C")

fun String.stripWhitespace(): String = this.replace("\n", "").replace("\r", "").replace("\t", "").replace(" ", "")

fun String?.equalsIgnoringSpaces(b: String?): Boolean =
    this != null && b != null && this.replace(" ", "").equals(b.replace(" ", ""), true)

/**
 * Checks if two URL strings are equal ignoring whitespace and case, allowing one of them to carry a single extra
 * trailing `;` or `/`. Two nulls count as equal.
 */
fun String?.sameUrlIgnoringTerminator(url2: String?): Boolean {
    if (this == null) return url2 == null
    if (url2 == null) return false
    val cleanedUrl1 = this.stripWhitespace()
    val cleanedUrl2 = url2.stripWhitespace()
    // Only one side may carry the extra terminator, so "a/" and "a;" do not match.
    return cleanedUrl1.equals(cleanedUrl2, ignoreCase = true) ||
            cleanedUrl2.equals("$cleanedUrl1;", ignoreCase = true) ||
            cleanedUrl2.equals("$cleanedUrl1/", ignoreCase = true) ||
            cleanedUrl1.equals("$cleanedUrl2;", ignoreCase = true) ||
            cleanedUrl1.equals("$cleanedUrl2/", ignoreCase = true)
}

fun Any?.unescapeSingleQuotes(): String? = unescapeControlSequences()?.replace("''", "'")

fun Any?.unescapeControlSequences(): String? = this?.toString()
    ?.replace("\\n", "\n")
    ?.replace("\\r", "\r")
    ?.replace("\\t", "\t")

fun String.togglePlural(): String = if (isPlural(this)) singularize(this) else pluralize(this)

fun String.stripSpacesAndQuotes(): String = replace(" ", "").replace("\"", "")

fun String.splitCsv(): List<String> {
    // No quote handling; only an empty or blank string gives an empty list, while " , " gives two
    // empty items.
    val result = split(',').map { it.trim() }
    return if (result.size == 1 && result[0].isEmpty()) emptyList() else result
}

fun String?.trimToNull(): String? = this?.trim()?.takeIf { it.isNotEmpty() }

/** The same, for the callers that name it through [TextUtils]. */
fun TextUtils.trimToNull(s: String?): String? = s.trimToNull()

fun String?.emptyToNull() : String? = this?.takeIf { it.isNotEmpty() }

fun String.truncateEnd(maxLen: Int): String {
    // Unlike ellipsize, the result can be maxLen + 1 characters long.
    if (this.length <= maxLen) return this
    return this.substring(0, maxLen) + "…"
}

/** Removes ISO control chars (e.g. 0x13 DC3) except whitespace chars. */
fun String.removeControlChars(): String {
    val sb = StringBuilder(this.length)
    var i = 0
    while (i < this.length) {
        val cp = this.codePointAt(i)
        // Walks by code point so surrogate pairs stay intact; whitespace controls such as tab and
        // carriage return survive.
        if (!(Character.isISOControl(cp) && !Character.isWhitespace(cp) && cp != '\n'.code)) {
            sb.appendCodePoint(cp)
        }
        i += Character.charCount(cp)
    }
    return sb.toString()
}

/**
 * Backspace is escaped too, though unescapeControlSequences restores only line feed, carriage
 * return and tab.
 */
fun String.escapeControlChars(): String {
    val sb = StringBuilder()
    for (c in this) {
        when (c) {
            '\n' -> sb.append("\\n")
            '\r' -> sb.append("\\r")
            '\t' -> sb.append("\\t")
            '\b' -> sb.append("\\b")
            else -> sb.append(c)
        }
    }
    return sb.toString()
}

/**
 * Turns text into a lower-case column name:
 * 1. runs of whitespace and `-` become `_`;
 * 2. other characters outside `[A-Za-z0-9_]` are removed;
 * 3. a `_` is prefixed when the name does not start with a letter or `_`.
 *
 * Blank input, or input with nothing left after step 2, gives `column`.
 */
fun String.toColumnName(): String {
    if (this.isBlank()) return "column"
    val normalized = this.trim().replace(Regex("[\\s\\-]+"), "_").replace(Regex("[^A-Za-z0-9_]"), "")
    if (normalized.isEmpty()) return "column"
    // "1st Name" becomes "1st_Name", then "_1st_Name" for its leading digit, and finally
    // "_1st_name".
    val withPrefix = if (normalized.first().isLetter() || normalized.first() == '_') normalized else "_$normalized"
    val result = withPrefix.lowercase(Locale.ROOT)
    if (result.isEmpty()) return "column"
    return result
}

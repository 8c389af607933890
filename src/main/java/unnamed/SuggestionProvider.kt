package unnamed

import com.alravia.dbschema.schema.DataTypeFormat

/** One completion the filter bar offers: the text put in place of the word before the caret, and a hint beside it. */
class Suggestion(private val text: String, private val detail: String?) {
    fun text(): String = text

    fun detail(): String? = detail
}

/**
 * Completions for the WHERE condition typed into a browse filter bar: the columns of the browsed
 * table and the SQL words of a condition that start with the word before the caret.
 */
class SuggestionProvider(private val model: BrowseModel) {

    /** The length of the word (letters, digits, '_') that ends at [caret] in [text]. */
    fun prefixLength(text: String, caret: Int): Int {
        var start = caret.coerceIn(0, text.length)
        while (start > 0 && (text[start - 1].isLetterOrDigit() || text[start - 1] == '_')) start--
        return caret.coerceIn(0, text.length) - start
    }

    /** The columns, then the SQL words, that start with the word before [caret] (case ignored); none while that word is empty. */
    fun suggestionsAt(text: String, caret: Int): List<Suggestion> {
        val end = caret.coerceIn(0, text.length)
        val prefix = text.substring(end - prefixLength(text, end), end)
        if (prefix.isEmpty()) return emptyList()
        val columns = model.browsedUnit().attributes
            .filter { it.name.startsWith(prefix, ignoreCase = true) && !it.name.equals(prefix, ignoreCase = true) }
            .map { Suggestion(it.name, it.getTypeString(DataTypeFormat.normal)) }
        val words = keywords
            .filter { it.startsWith(prefix, ignoreCase = true) && !it.equals(prefix, ignoreCase = true) }
            .map { Suggestion(it, null) }
        return columns + words
    }

    private companion object {
        val keywords = listOf("AND", "OR", "NOT", "NULL", "IS", "IN", "LIKE", "BETWEEN", "EXISTS", "TRUE", "FALSE")
    }
}

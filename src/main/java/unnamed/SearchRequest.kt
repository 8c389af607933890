/*
 * Carries the options for one data search: the term and matching modes, the column categories to
 * scan, a per-table row cap, and optional schema and table filters.
 */
package unnamed

data class SearchRequest(
    val searchTerm: String,
    val caseSensitive: Boolean,
    val wholeWord: Boolean,
    val regexMode: Boolean,
    val searchInText: Boolean,
    val searchInNumbers: Boolean,
    val searchInLobs: Boolean,
    val maxRowsPerTable: Int,
    val schemaNames: Set<*>?,
    val tableNameFilter: String?,
)

/*
 * Pairs a table result with an error flag and message for the result callback.
 */
package unnamed

data class SearchTableSummary(
    val qualifiedTableName: String,
    val matchCount: Int,
    val tableResult: SearchTableResult,
    val hasError: Boolean,
    val errorMessage: String?,
)

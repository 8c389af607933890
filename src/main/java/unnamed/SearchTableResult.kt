/*
 * Holds one table's search outcome: match count, fetched rows, truncation flag, and optional error
 * and SQL text.
 */
package unnamed

data class SearchTableResult(
    val schemaName: String,
    val tableName: String,
    val qualifiedTableName: String,
    val matchCount: Int,
    val rows: ExportTask,
    val truncated: Boolean,
    val error: String? = null,
    val sql: String? = null,
)

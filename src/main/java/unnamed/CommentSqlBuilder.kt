/*
 * Builds a script of sixty COMMENT ON COLUMN statements for customer_orders, column_1 through
 * column_60, joined by newlines.
 */
package unnamed

object CommentSqlBuilder {
    fun buildScript(): String =
        (1..60).joinToString("\n") { i ->
            val column = "column_$i"
            val text = "Column $i of the view"
            "COMMENT ON COLUMN customer_orders.$column IS '$text';"
        }
}

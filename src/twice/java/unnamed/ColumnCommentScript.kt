package unnamed

class ColumnCommentScript private constructor() {
    private fun columnComment(i: Int): CharSequence {
        // Each statement is a single SQL line ending in a semicolon, so sixty of them can be run
        // as one script.
        return """COMMENT ON COLUMN customer_orders.column_$i IS 'Column $i of the view';"""
    }

    /** One column comment statement per line, for columns 1 to 60. */
    private fun buildScript(): String {
        return (1..60).joinToString("\n") { columnComment(it) }
    }

}

package unnamed

/**
 * Identifies one run of a source: its statement, the bound values and the row limit.
 */
internal data class RunKey(
    val source: BiDataSource,
    val sql: String,
    val values: List<Any?>,
    val maxRows: Int,
)

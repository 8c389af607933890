package unnamed

/** A source paired with the SQL to execute against it and the row cap to apply. */
internal data class RunOfSource(
    /** the source to run against. */
    val source: BiDataSource,
    /** the SQL query text, may be null. */
    val sql: String?,
    /** the maximum number of rows to return. */
    val maxRows: Int,
) {
    /**
     * Builds a run for [source], capturing its query text and row cap.
     */
    constructor(source: BiDataSource) : this(source, queryTextOf(source), source.position)
}

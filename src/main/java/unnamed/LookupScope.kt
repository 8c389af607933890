package unnamed

/**
 * The names one scope offers: its own [fields] and, when asked for, the columns
 * of the rows its [loader] yields for [scope].
 */
internal class LookupScope(
    private val fields: List<ColumnSpec2>,
    val scope: DataSource?,
    val loader: () -> CompletionState,
) {
    /**
     * @param core whether the rows of [scope] are searched when no field matches
     */
    fun lookup(name: String, core: Boolean): Multiplicity? {
        // Fields take precedence over row columns and are found without loading rows.
        fields.firstOrNull { it.name.equals(name, ignoreCase = true) }?.let {
            return ValueConverter2.convert(it)
        }
        // A non-core scope never calls its loader.
        if (!core) return null
        // Asking for rows of a scope without a source is an error.
        val source = scope ?: error("a scope that gives a row reads a source")
        val rows = loader()
        // A loaded row without the column gives null, so the next scope is searched.
        return when (rows) {
            is RowSetResult -> rows.rows.findColumn(name)?.let(::ColumnResult)
            is Succeeded -> ReferenceResult(UnknownSourceIssue(source))
            is Cancelled -> ReferenceResult(DetachedSourceIssue(source))
            is TableSource -> ReferenceResult(OptionedSourceIssue(source, rows.table))
        }
    }
}

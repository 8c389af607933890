package unnamed

/**
 * What a data source's load ran with: its query text and its parent source's run. A source whose
 * run differs from the one recorded at its last load must be loaded again.
 */
class SourceRun(source: DataSource) {
    private val query: String? = queryTextOf(source)
    private val parent: SourceRun? = source.parentSource?.let { SourceRun(it) }

    override fun equals(other: Any?): Boolean =
        other is SourceRun && other.query == query && other.parent == parent

    override fun hashCode(): Int = 31 * query.hashCode() + parent.hashCode()
}

package unnamed

/** Makes the data sources the dashboard's panes add. */
internal object SourceFactory {

    /**
     * A new source of [kind] under [parent], or at the top of [dashboard] without one, named `source_<n>` by the
     * first number free; its text names its kind unless it is plain SQL.
     */
    fun create(dashboard: Dashboard, parent: DataSource?, kind: SourceKind): DataSource =
        SourceTree.addSource(dashboard, parent, uniqueName(dashboard, "source"), kind.code?.let { "%$it" } ?: "")
}

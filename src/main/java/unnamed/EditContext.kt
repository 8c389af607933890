package unnamed

/** What the panes of a dashboard ask of its engine about the runs of data sources. */
interface EditContext {
    /** Whether the engine's connection is busy. */
    fun hasPending(): Boolean

    /** Whether a query's parameter values are written into its text (inline values) instead of bound. */
    fun settings(): Boolean

    /** Starts the run of [query] for [source] with [pos] rows, or joins the open one; [callback] gets its outcome. */
    fun query(source: DataSource, query: QueryResult, pos: Int, callback: (Alignment) -> Unit): Lifecycle

    /** The outcome of the open run of [query] for [source] with [pos] rows, or null while there is none. */
    fun fetch(source: DataSource, query: QueryResult, pos: Int): Alignment?

    /** The rows of the last run of [source] that succeeded; none while there is no such run. */
    fun itemsOf(source: DataSource): List<*>

    /** Drops the runs and rows of [source] and of the sources nested in it. */
    fun release(source: DataSource)

    /** Drops the failed runs related to [source]; cancelled ones only when [commit]. */
    fun markDirty(source: DataSource, commit: Boolean)
}

/** The engine as the dashboard's panes hold it. */
typealias EngineApi = EditContext
typealias DataSourceEngine = EditContext

package unnamed

/** Source entry */
class SourceItem(
    val source: DataSource,
    val state: AvailabilityState,
    val action: RunState,
    private val description: String?,
) : SourceLabel(source.displayName) {
    /**
     * Tooltip text comes from the description passed in, not from the data source.
     */
    override val detail: String? get() = description
}

/** A source's relation to the scope a pane shows: the source in use, one the scope reads, one it may read, one it may not, or one listed without a scope. */
enum class AvailabilityState { IN_USE, IN_SCOPE, AVAILABLE, UNAVAILABLE, LISTED }

/** What a source's run button offers: nothing, a run, or stopping the run going on. */
enum class RunState { NONE, RUN, RUNNING }

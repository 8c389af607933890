package unnamed

/** Source entry */
class SourceItem(
    val source: DataSource,
    val state: AvailabilityState,
    val action: RunState,
    private val description: String?,
) : SourceLabel(source.displayName, null) {
    /**
     * Tooltip text comes from the description passed in, not from the data source.
     */
    override val detail: String? get() = description
}

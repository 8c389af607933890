package unnamed

/**
 * Looks up a [SortOrder] by its axis.
 */
object ColumnKindLookup {

    /** The entry whose axis matches, or `null` when none does. */
    fun findKind(segment: String?): SortOrder? = SortOrder.entries.firstOrNull { it.axis == segment }
}

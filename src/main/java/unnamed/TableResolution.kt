package unnamed

/**
 * Requested tables split into those the resolver found a name for and those it did not.
 */
internal class TableResolution(
    val resolved: List<QuotedTable>,
    val unresolved: List<String>,
)

package unnamed

/**
 * A part of a routine, trigger or script whose table accesses could not be read: [detail] is the
 * SQL snippet (or the file) concerned, [name] the name that could not be resolved, and
 * [candidates] the qualified names of the tables an ambiguous name could mean.
 */
class AccessIssue(
    val detail: String,
    val kind: ResolutionIssue,
    val name: String?,
    val candidates: List<String>,
)

package unnamed

/**
 * Merge result giving the refusal reason and, optionally, the group involved.
 */
data class JoinRefused(
    val reason: RefusalReason,
    val groupTop: AliasTarget? = null
) : MergeResult2

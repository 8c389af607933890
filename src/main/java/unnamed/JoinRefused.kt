package unnamed

/**
 * Merge result giving the refusal reason and, optionally, the group involved.
 */
data class JoinRefused(
    val reason: RefusalReason,
    val groupTop: DiagramTable2? = null
) : MergeResult2

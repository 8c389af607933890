package unnamed

/**
 * What joining two columns of the query builder did: a pair added to an existing join
 * ([PairAdded]), a new join ([JoinCreated]), a refusal ([JoinRefused]) or nothing ([NoMerge]).
 */
sealed interface MergeResult2

/** Nothing was joined: the columns cannot form a join, or the pair is already on it. */
data object NoMerge : MergeResult2

/** Why a join of two tables was refused. */
enum class RefusalReason {
    /** The tables already share a root, so another join would close a loop. */
    CLOSES_LOOP,

    /** Both tables already hang under a parent join. */
    BOTH_HAVE_A_PARENT,

    /** The table that would become the child already hangs inside a group. */
    HANGS_INSIDE_GROUP,
}

/** The names RelationBuilder gives these results. */
typealias RelationIssue = RefusalReason
typealias PairAddedEvent = PairAdded
typealias JoinCreatedEvent = JoinCreated

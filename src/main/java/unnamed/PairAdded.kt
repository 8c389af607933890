/*
 * Merge result holding a TableJoin; data-class equality uses that join.
 */
package unnamed

data class PairAdded(private val join: TableJoin) : MergeResult2

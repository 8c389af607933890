/*
 * Merge result wrapping a TableJoin; equality compares the private join.
 */
package unnamed

data class JoinCreated(private val join: TableJoin) : MergeResult2

/*
 * Pairs a split SQL statement's text with its start offset.
 */
package unnamed

data class SplitStatement(val text: String, val start: Int)

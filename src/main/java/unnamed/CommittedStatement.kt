/*
 * One statement's outcome: index, optional row count, read flag.
 */
package unnamed

internal data class CommittedStatement(val index: Int, val rows: Int?, val read: Boolean)

/*
 * Common base for table lookup results, told apart by type in when branches.
 */
package unnamed

sealed class TableTarget

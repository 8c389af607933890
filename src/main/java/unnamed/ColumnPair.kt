/*
 * Pairs a child-table column with the parent-table column it joins.
 */
package unnamed

data class ColumnPair(
    val child: ColumnAttribute2,
    val parent: ColumnAttribute2,
)

/*
 * Tags a check state with one column. Equality and hashing use only that column, so two leaves
 * wrapping equal columns are interchangeable as keys.
 */
package unnamed

class ColumnLeaf(val column: ColumnAttribute2) : CheckState {
    override fun toString(): String {
        return "Column(column=$column)"
    }

    override fun hashCode(): Int {
        var result = column.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColumnLeaf) return false
        if (column != other.column) return false
        return true
    }
}

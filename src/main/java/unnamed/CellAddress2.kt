package unnamed

/**
 * Identifies a single cell.
 *
 * [row] carries the row identity; [columnId] is the column identifier where one
 * applies, else null. Equality includes both, so two addresses on different rows
 * are never equal.
 */
public class CellAddress2(
    public val row: RowReference,
    public val columnId: String?,
) {
    /**
     * Equal only when both row and columnId match; a null columnId equals only another null.
     */
    override fun equals(other: Any?): Boolean = when {
        other is CellAddress2 && row == other.row && columnId == other.columnId -> true
        else -> false
    }

    /**
     * Combines the same two fields as equals, with null columnId counted as 0, so equal addresses
     * hash alike.
     */
    override fun hashCode(): Int = row.hashCode() * 31 + (columnId?.hashCode() ?: 0)

    override fun toString(): String = "CellAddress(row=$row, columnId=$columnId)"
}

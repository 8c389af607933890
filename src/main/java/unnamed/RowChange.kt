package unnamed

/**
 * One cell of a browsed table that an edit writes: the place of its result column ([column], as
 * [ResultColumn2.index]) in the row [value].
 */
class RowChange(private val column: Int, private val value: RowValues) {
    fun column(): Int = column

    /** The row the cell is in. */
    fun value(): RowValues = value
}

/*
 * Holds a column's data type, length and decimal as a value, so sizes taken before and after an
 * edit can be compared with data-class equality.
 */
package unnamed

import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.DataType

/** A column's size, compared across an edit. */
internal data class ColumnSize(
    val dataType: DataType,
    val length: Int,
    val decimal: Int,
) {
    override fun toString(): String = "Size(type=$dataType, length=$length, decimal=$decimal)"

    companion object {
        fun fromColumn(column: Column) = ColumnSize(column.dataType, column.length, column.decimal)
    }
}

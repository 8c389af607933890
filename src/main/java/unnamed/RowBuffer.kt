package unnamed

import com.alravia.dbschema.schema.Column

/** The generated rows that wait for the next batch insert of [TableDataInserter], by column. */
class RowBuffer {
    private val rows = ArrayList<Map<Column, Any?>>()

    fun add(row: Map<Column, Any?>) {
        rows += row
    }

    fun size(): Int = rows.size

    operator fun get(index: Int): Map<Column, Any?> = rows[index]

    fun clear() {
        rows.clear()
    }
}

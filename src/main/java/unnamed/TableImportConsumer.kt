/*
 * Receives loaded records and maps each field key to a ColumnMapping, creating mappings lazily.
 * Each mapping tracks samples and observed values. In create-columns mode, a new mapping gets an
 * existing column or a fresh VARCHAR column. Otherwise it reuses the column and matched flag saved
 * by the last finishBatch, or is marked new. Errors are grouped by similar message under a lock,
 * so recordError, resetCounters and copyErrors can run on different threads.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.DbmsTypes
import com.alravia.dbschema.loader.engine.LoaderConsumer
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Table
import com.alravia.dbschema.schema.ValueType
import java.text.SimpleDateFormat

class TableImportConsumer(val table: Table, var createColumns: Boolean) : LoaderConsumer {

    val mappings: MutableList<ColumnMapping> = ArrayList()
    private val lock = Any()
    private val errors = ArrayList<ErrorGroup>()
    private val snapshots = HashMap<String, ColumnFlag>()
    var onError: (() -> Unit)? = null
    var errorCount: Int = 0
        private set
    var rowCount: Int = 0
        private set
    var pendingErrors: Int = 0
        private set
    val dbId: String = table.getDbId()
    var dateFormat: SimpleDateFormat? = null

    override fun consumeRecord(row: Map<String, Any>) {
        // Starts from a copy of all mappings. Any mapping whose key is absent from this row ends
        // up with matched set to false.
        val unmapped = ArrayList(mappings)
        row.keys.forEach { key ->
            val value = row[key] ?: return@forEach
            val mapping = findMapping(key)
            mapping.observe(value, dateFormat)
            if (mapping.sample == null) {
                // The first non-null value seen for a key, cut to 80 characters, becomes its
                // sample.
                mapping.sample = ellipsize(value.toString(), 80)
            }
            unmapped.remove(mapping)
        }
        unmapped.forEach { it.matched = false }
    }

    fun finishBatch() {
        // The snapshot is taken before mappings.clear. A later findMapping for the same key in
        // non-create mode then restores that column and matched flag.
        snapshots.clear()
        if (!createColumns) {
            mappings.forEach { mapping ->
                snapshots[mapping.key] = ColumnFlag(mapping.column, mapping.matched)
            }
        }
        mappings.forEach { mapping ->
            mapping.reset()
        }
        resetCounters()
        mappings.clear()
        if (createColumns) {
            // In create mode every existing column is marked for deletion and the table is
            // refreshed.
            table.getColumns().forEach { column ->
                column.markForDeletion()
            }
            table.refresh()
        }
    }

    fun resetCounters() {
        synchronized(lock) {
            errors.clear()
            errorCount = 0
            rowCount = 0
        }
    }

    fun copyErrors(): List<ErrorGroup> = synchronized(lock) { ArrayList(errors) }

    fun addRows(count: Int) {
        rowCount += count
        pendingErrors = 0
    }

    private fun findMapping(key: String): ColumnMapping {
        for (mapping in mappings) {
            if (mapping.key == key) return mapping
        }
        val mapping = ColumnMapping(table, key)
        if (createColumns) {
            // The column name comes from the key via toColumnName, then the DBMS default casing.
            // An existing column of that name is reused.
            val columnName = Dbms.get(table).toDefaultCases(key.toColumnName())
            val column = table.getColumns().getExisting(columnName) ?: table.createColumn(columnName, DbmsTypes.get(dbId).getDataType(ValueType.VARCHAR))
            mapping.column = column
        } else {
            val snapshot = snapshots[key]
            if (snapshot != null) {
                mapping.column = snapshot.column
                mapping.matched = snapshot.flag
            } else {
                mapping.markNew()
            }
        }
        mappings.add(mapping)
        // Duplicate flags are recomputed each time a mapping is added.
        markDuplicates()
        return mapping
    }

    fun resetValues() {
        mappings.forEach { it.clearSamples() }
    }

    fun applyDbTypes() {
        if (createColumns) {
            mappings.forEach { it.applyDbType(dbId) }
        }
    }

    fun markDuplicates() {
        mappings.forEach { first ->
            first.duplicate = false
            mappings.forEach { second ->
                if (first !== second && !first.matched && !second.matched && first.column != null && first.column == second.column) {
                    first.duplicate = true
                }
            }
        }
    }

    fun recordError(row: Int, error: Exception, values: Map<String, Any>) {
        synchronized(lock) {
            // pendingErrors counts errors since the last addRows, which zeroes it.
            errorCount++
            pendingErrors++
            var group: ErrorGroup? = null
            // The loop does not stop early, so the last group with the same error wins.
            errors.forEach { g ->
                if (ErrorMessageComparator.isSameError(g.error, error)) {
                    group = g
                }
            }
            // No more than 1000 groups are kept. A new kind of error beyond that is still counted
            // but stores no sample.
            if (group == null && errors.size < 1000) {
                group = ErrorGroup(error).also { errors.add(it) }
            }
            group?.addSample(row, values)
        }
        // The callback runs outside the lock.
        onError?.invoke()
    }

    /**
     * Returns, as text, the value of the last unmatched mapping whose column has this name.
     * Returns null if there is none.
     */
    fun findValue(values: Map<String, Any>, columnName: String): String? {
        var value: Any? = null
        mappings.forEach {
            val col = it.column
            if (col != null && !it.matched && columnName == col.name) {
                value = values[it.key]
            }
        }
        return value?.toString()
    }
}

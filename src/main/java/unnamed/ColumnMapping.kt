package unnamed

import com.alravia.dbschema.dbms.DbmsTypes
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Table
import com.alravia.dbschema.schema.ValueType
import java.text.SimpleDateFormat

/**
 * How one key of the imported rows maps onto a column of [table], and what the rows showed of its values: a sample
 * and the narrowest value type that holds them all.
 */
class ColumnMapping(private val table: Table, val key: String) {
    var column: Column? = null

    /** Whether the key is left out of the load (no column takes its values), as the consumer reads it. */
    var matched: Boolean = false
    var duplicate: Boolean = false

    /** Whether the key is left out of the load, as the mapping table shows and sets it. */
    fun isSkipped(): Boolean = matched

    fun setSkipped(skipped: Boolean) {
        matched = skipped
    }

    /** Whether the mapping is in error: its column also takes another loaded key's values. */
    fun hasError(): Boolean = duplicate
    var sample: String? = null

    /** The key, as a row of the mapping table names it, and its sample as the row's detail. */
    val name: String get() = key
    val detail: String? get() = sample

    /** Whether the key had no column of the table kept for it from an earlier import. */
    var isNew: Boolean = false
        private set

    private var observedType: ValueType? = null

    /** Widens the observed type so that it also holds [value]. */
    fun observe(value: Any, dateFormat: SimpleDateFormat?) {
        val type = ValueTypeDetector.detectType(value, dateFormat)
        val seen = observedType
        observedType = when {
            seen == null || seen == type -> type
            seen.isNumber() && type.isNumber() -> ValueType.DOUBLE
            else -> ValueType.VARCHAR
        }
    }

    fun markNew() {
        isNew = true
    }

    fun clearSamples() {
        sample = null
    }

    /** Forgets what the rows showed and the flags set on them. */
    fun reset() {
        clearSamples()
        observedType = null
        matched = false
        duplicate = false
    }

    /** Gives the column the data type of database [dbId] that holds the observed values. */
    fun applyDbType(dbId: String) {
        val type = observedType ?: return
        column?.dataType = DbmsTypes.get(dbId).getDataType(type)
    }

    private fun ValueType.isNumber() = this == ValueType.INTEGER || this == ValueType.DOUBLE || this == ValueType.NUMERIC

    companion object {
        /** The texts read as true, lower case. */
        fun trueValues(): Set<String> = setOf("true", "yes")

        /** The texts read as false, lower case. */
        fun falseValues(): Set<String> = setOf("false", "no")
    }
}

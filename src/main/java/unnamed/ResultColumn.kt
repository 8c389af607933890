package unnamed

import com.alravia.dbschema.schema.ValueType

/**
 * One named, typed value of a row. [value] is null when the value is null or
 * no row was read.
 */
class ResultColumn(
    val name: String,
    val type: ValueType,
    val value: Any?,
)

package unnamed

import com.alravia.dbschema.schema.DataType
import com.alravia.dbschema.schema.ValueType

/** A value bound to a query parameter, with the type it is bound as. */
data class ColumnValue(val value: Any?, val valueType: ValueType?) {
    /** A value of a column of the model, bound as the value type of the column's data type. */
    constructor(value: Any?, dataType: DataType?) : this(value, dataType?.valueType)
}

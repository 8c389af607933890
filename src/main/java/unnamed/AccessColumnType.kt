package unnamed

import com.alravia.dbschema.schema.DataType

/** An Access type name with the size and decimals it takes; both unset for a type that takes none. */
data class AccessColumnType(val name: String, val size: Int = DataType.unsetSize(), val decimal: Int = DataType.unsetSize())

package unnamed

import com.alravia.dbschema.schema.ValueType

/**
 * A name with the value type it stands for.
 */
class TypedName(
    val name: String,
    val type: ValueType,
)

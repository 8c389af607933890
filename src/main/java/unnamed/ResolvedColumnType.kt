package unnamed

import com.alravia.dbschema.schema.DataType

/**
 * The data type [ColumnTypeResolver] suggests for a column name: the type, the length and decimals
 * to give it (null to keep the type's own), and the name of the rule that chose it.
 */
data class ResolvedColumnType(
    val columnType: DataType,
    val length: Int?,
    val decimal: Int?,
    val ruleName: String,
)

package unnamed

import com.alravia.dbschema.schema.ValueType
import java.util.regex.Pattern

/**
 * One rule of the column-name rule engine.
 *
 * A rule maps a column name to a data type by matching a regular expression
 * against the normalized column name.
 *
 * @property name          the name of the rule.
 * @property pattern       the regular expression, applied with <code>find()</code>.
 * @property typeNames     the type_names of the database, the first present type wins.
 * @property valueType     the value type which is used as fallback, when no type name is present.
 * @property length        the length which is used for a length type, <code>null</code> writes no length.
 * @property decimal       the decimal which is used for a decimal type, <code>null</code> writes no decimal.
 */
data class ColumnNameRule(
    val name:String,
    val pattern: Pattern,
    val typeNames: List<String>,
    val valueType: ValueType,
    val length: Int?,
    val decimal: Int?,
)

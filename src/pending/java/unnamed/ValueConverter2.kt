package unnamed

import com.alravia.dbschema.schema.ValueType
import java.sql.Date
import java.time.LocalDate

/**
 * Turns the default value of [variable] into a typed column, or into the issue
 * that prevents it.
 */
fun convert(variable: Variable): Multiplicity {
    val literal = variable.defaultValue
        ?: return ErrorMapper(NullValueIssue(variable))
    // Without a declared type, a "type" attribute yields a column issue, and with no attribute the
    // value is read as text.
    val type = variable.type ?: run {
        val variableType = variable.resolveType()
        if (variableType != null) return ErrorMapper(ColumnIssue(variable))
        VariableType.TEXT
    }
    val columnType = when (type) {
        VariableType.TABLE, VariableType.COLUMN -> return ErrorMapper(ColumnIssue(variable))
        VariableType.TEXT -> ValueType.VARCHAR
        VariableType.INTEGER -> ValueType.LONG
        VariableType.DECIMAL -> ValueType.NUMERIC
        VariableType.BOOLEAN -> ValueType.BOOLEAN
        VariableType.DATE -> ValueType.DATE
    }
    // A literal the type cannot parse gives an empty value issue rather than a null column value.
    val parsed = type.parse(literal) ?: return ErrorMapper(EmptyValueIssue(variable))
    // A parsed LocalDate becomes a java.sql.Date so the value fits the DATE column type.
    val value = if (parsed is LocalDate) Date.valueOf(parsed) else parsed
    return ColumnResult(ResultColumn(variable.name, columnType, value))
}

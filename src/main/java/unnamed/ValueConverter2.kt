package unnamed

import com.alravia.dbschema.schema.ValueType

/**
 * Turns a dashboard variable into what a query name resolves to: its default value, parsed by its type, as a
 * column, or the issue that keeps it from being one.
 */
internal object ValueConverter2 {

    fun convert(variable: Variable): Multiplicity {
        val text = variable.defaultValue ?: return ReferenceResult(NullValueIssue(variable))
        // A variable naming a table or a column, or with no type, has no plain typed value.
        val type = valueTypeOf(variable.type) ?: return ReferenceResult(ColumnIssue(variable))
        val value = variable.type!!.parse(text) ?: return ReferenceResult(EmptyValueIssue(variable))
        return ColumnResult(ResultColumn(variable.name, type, value))
    }

    private fun valueTypeOf(type: DataType2?): ValueType? = when (type) {
        DataType2.INTEGER -> ValueType.LONG
        DataType2.DECIMAL -> ValueType.NUMERIC
        DataType2.TEXT -> ValueType.VARCHAR
        DataType2.DATE -> ValueType.DATE
        DataType2.BOOLEAN -> ValueType.BOOLEAN
        DataType2.TABLE, DataType2.COLUMN, null -> null
    }
}

package unnamed

import com.alravia.dbschema.schema.ValueType
import java.sql.PreparedStatement
import java.sql.Types
import javafx.concurrent.Task

/**
 * A task that writes to one table through [executor] with a statement of its own ([getSql]) and
 * the values bound to its parameters ([addValue], [applyParameters]). The work is [finish].
 */
abstract class TableTask(protected val executor: QueryExecutor) : Task<Unit>() {

    /** The values of the statement's parameters, in parameter order. */
    protected val parameters: MutableList<ColumnValue> = ArrayList()

    abstract fun getSql(): String

    abstract fun setSql(value: String)

    /** Does the task's work on the calling thread. */
    abstract fun finish()

    override fun call() {
        finish()
    }

    /** Names the task in its progress. */
    protected fun label(text: String) {
        updateTitle(text)
        updateMessage(text)
    }

    protected fun addValue(value: ColumnValue) {
        parameters += value
    }

    protected fun clearParameters() {
        parameters.clear()
    }

    /** Binds the values added so far to [statement]'s parameters; a null is bound as a null of its type. */
    protected fun applyParameters(statement: PreparedStatement) {
        parameters.forEachIndexed { i, parameter ->
            if (parameter.value == null) statement.setNull(i + 1, sqlTypeOf(parameter.valueType))
            else statement.setObject(i + 1, parameter.value)
        }
    }

    private fun sqlTypeOf(type: ValueType?): Int = when (type) {
        ValueType.SHORT -> Types.SMALLINT
        ValueType.INTEGER -> Types.INTEGER
        ValueType.LONG -> Types.BIGINT
        ValueType.DOUBLE -> Types.DOUBLE
        ValueType.FLOAT -> Types.REAL
        ValueType.NUMERIC -> Types.NUMERIC
        ValueType.CHAR -> Types.CHAR
        ValueType.VARCHAR, ValueType.NVARCHAR -> Types.VARCHAR
        ValueType.CLOB -> Types.CLOB
        ValueType.DATE -> Types.DATE
        ValueType.TIME -> Types.TIME
        ValueType.TIMESTAMP -> Types.TIMESTAMP
        ValueType.BOOLEAN -> Types.BOOLEAN
        else -> Types.NULL
    }
}

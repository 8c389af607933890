package unnamed

import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.UserDataType
import org.apache.logging.log4j.LogManager

/**
 * Writes the edits of a browsed table ([context]) to the database: the row being inserted, a cell
 * update and the deletion of rows. Values go as parameters; a row is found by its primary key
 * columns, or by all its columns where the table has no primary key.
 */
open class BrowseCommand(private val context: BrowseContext) {

    fun context(): BrowseContext = context

    /** Inserts the row being inserted (its non-null values) and commits. */
    open fun insert(we: QueryExecutor) {
        val row = context.insertRow() ?: return
        val columns = context.model.visibleColumns().filter { context.valueAt(row, it) != null }
        val sql = "INSERT INTO " + context.model.unit().ref() + " (" + columns.joinToString(", ") { it.ref() } +
            ") VALUES (" + columns.joinToString(", ") { param(it) } + ")"
        run(we, sql, columns.map { context.valueAt(row, it) })
    }

    fun insertRecord(we: QueryExecutor) = insert(we)

    /** Sets the cell of the result column [column] in [row] to [value] and commits. */
    fun updateCell(column: Int, row: RowValues, value: Any?, we: QueryExecutor) {
        val name = context.column(column)?.name ?: return
        val target = context.model.visibleColumns().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: return
        val (where, params) = match(row)
        run(we, "UPDATE " + context.model.unit().ref() + " SET " + target.ref() + " = " + param(target) + " WHERE " + where, listOf(value) + params)
    }

    /** Deletes [rows], one statement each, and commits once all are deleted. */
    fun deleteRecords(rows: List<RowValues>, we: QueryExecutor) {
        for (row in rows) {
            val (where, params) = match(row)
            val sql = "DELETE FROM " + context.model.unit().ref() + " WHERE " + where
            log.info { sql }
            we.execute(sql, *params.toTypedArray()).close()
        }
        we.commit()
    }

    /** The condition that finds [row], with its values: IS NULL for a null value. */
    private fun match(row: RowValues): Pair<String, List<Any?>> {
        val keys: List<Column> = context.model.unit().primaryKey?.columns?.takeIf { it.isNotEmpty() }
            ?: context.model.visibleColumns()
        val params = mutableListOf<Any?>()
        val where = keys.joinToString(" AND ") { column ->
            val value = context.valueAt(row, column)
            if (value == null) column.ref() + " IS NULL" else {
                params += value
                column.ref() + " = " + param(column)
            }
        }
        return where to params
    }

    /** The parameter mark of a value of [column]: one of a user data type (a PostgreSQL enum) is cast to it from text. */
    private fun param(column: Column): String = (column.dataType as? UserDataType)?.let { "CAST(? AS " + it.ref() + ")" } ?: "?"

    private fun run(we: QueryExecutor, sql: String, params: List<Any?>) {
        log.info { sql }
        we.execute(sql, *params.toTypedArray()).close()
        we.commit()
    }

    private companion object {
        val log = ServiceLogger(LogManager.getLogger(classNameOf(BrowseCommand::class.java)))
    }
}

/*
 * Finds each table's sole INTEGER primary key column and, where it has neither identity nor a
 * non-blank default, sets its identity to AUTOINCREMENT in place and returns those columns.
 */
package unnamed

import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Table

fun getSingleIntegerKeyColumn(table: Table): Column? {
    // A missing or multi-column primary key yields null, so mapNotNull skips that table.
    val keyColumn = table.primaryKey?.columns?.singleOrNull() ?: return null
    return if (keyColumn.dataType.name.equals("INTEGER", ignoreCase = true)) keyColumn else null
}

// Marks single INTEGER primary key columns without identity or default value as AUTOINCREMENT.
fun getAutoIncrementColumns(tables: Iterable<Table>): List<Column> {
    return tables
        .mapNotNull(::getSingleIntegerKeyColumn)
        .filter { column ->
            column.identity.isNullOrEmpty() && column.defaultValue.isNullOrBlank()
        }
        .onEach { column ->
            column.identity = "AUTOINCREMENT"
        }
}

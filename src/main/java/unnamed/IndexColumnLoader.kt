/*
 * Reads rows of table name and column name and adds each column to an index of the given type on
 * the matching schema table, reporting progress once per index started. A new index starts
 * whenever the table name differs from the previous row's, so rows must arrive grouped by table.
 */
package unnamed

import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.IndexType
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table
import java.sql.Statement

class IndexColumnLoader private constructor() {

    private val log = ServiceLogger<IndexColumnLoader>()

    // Each row holds a table name and a column name. Consecutive rows of the same table
    // are collected into one new index of that table, named prefix + table name.
    fun loadIndexColumns(
        reverseEngineer: ReverseEngineer,
        schema: Schema,
        queryResult: Statement,
        schemaAndTablePrefix: String,
        indexType:IndexType
    ) {
        try {
            queryResult.resultSet.use { resultSet ->
                var table: Table? = null;
                var index: Index? = null;
                while (resultSet.next()) {
                    val indexTableName = resultSet.getString(1)
                    val indexColumnName = resultSet.getString(2)

                    // Index is null after an unknown table, so each row of that table repeats the
                    // lookup; a non-null index implies table was set.
                    if (index == null || table!!.name != indexTableName) {
                        index = null
                        table = schema.getTable(indexTableName!!)
                        if (table != null) {
                            // For example, prefix "s_" and table "orders" give the index name
                            // "s_orders".
                            index = table.createIndex(schemaAndTablePrefix + indexTableName)
                            index.type = indexType
                            reverseEngineer.onStatus("Table '" + table.ref() + "' distribution keys")
                            reverseEngineer.incrementDoneCount()
                        }
                    }

                    if (index != null) {
                        // Columns the table lacks are skipped without notice.
                        val indexColumn = table!!.columns.getByName(indexColumnName!!)
                        if (indexColumn != null) {
                            index.addColumn(indexColumn)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure is logged and the remaining rows are not read.
            log.error(e)
        }
    }
}

/*
 * Describes a table's columns by running a query that matches no rows and writing each column's
 * name and type into an export task. The work happens in releaseResources, so output is produced
 * when the resource is released, and close does nothing.
 */
package unnamed

import com.alravia.dbschema.schema.ValueType

class TableDescriber(
    private val connection: QueryExecutor,
    private val tableName: String,
    private val output: ExportTask
): ClosableResource() {

    // Lists column names and types from the metadata of a query that returns no rows
    override fun releaseResources() {
        try {
            // The result set is empty, but its metadata still lists every column. tableName is
            // inserted into the SQL as given.
            val sql = "SELECT * FROM $tableName WHERE 0=1"
            connection.queryStarted("Describe table")
            connection.createStatement(false).use { st ->
                val md = st.executeQuery(sql).metaData
                // With null metadata, no header, rows or finish reach the output.
                if ( md != null ) {
                    val columnCol = output.addColumn(  "Column", ValueType.VARCHAR, String::class.java)
                    val typeCol = output.addColumn(  "Type", ValueType.VARCHAR, String::class.java)
                    output.finishHeader()
                    for (i in 1.. md.columnCount) {
                        val r = arrayOfNulls<Any?>(2)
                        r[columnCol.index()] = md.getColumnName(i)
                        // For example, display size 50 on VARCHAR yields "VARCHAR( 50 ) ".
                        r[typeCol.index()] = md.getColumnTypeName(i) + "( "+md.getColumnDisplaySize(i)+" ) "
                        output.addRow(RowValues(r))
                    }
                    output.finish()
                }
            }
            connection.queryFinished()
        } catch (e: Throwable) {
            connection.logError(e)
            // queryFinished is skipped when an error is rethrown here.
            throw e
        }

    }

    override fun close() {}

}

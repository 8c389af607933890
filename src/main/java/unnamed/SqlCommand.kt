package unnamed

import com.alravia.dbschema.schema.Connector

/**
 * A console command that is a SQL statement (select, insert, create, grant ...): the whole
 * command line runs as one statement on each connected connector. A query prints its column
 * labels and rows, tab separated; any statement ends with its outcome line.
 */
class SqlCommand : ConnectorCommand() {

    override fun getSeparator(): TrailingSeparator = TrailingSeparator.semicolon

    override fun executeOnConnector(
        fl: CommandOutput,
        connector: Connector,
        we: QueryExecutor,
        cmd: String,
        arg: String,
        connectionIndex: Int
    ): Boolean {
        run(fl, we, getSeparator().stripTerminator(cmd.trim()))
        return true
    }

    companion object {
        /** Runs [sql] on [we] and prints its rows, if any, and its outcome line. */
        fun run(fl: CommandOutput, we: QueryExecutor, sql: String) {
            val model = ExportTask()
            val result = we.execute(sql, model)
            if (model.columnCount() > 0) {
                fl.println(model.columns.joinToString("\t") { it.name })
                for (row in model.items()) {
                    fl.println(row.toList().joinToString("\t") { it?.toString() ?: "null" })
                }
            }
            fl.println(result.message())
        }
    }
}

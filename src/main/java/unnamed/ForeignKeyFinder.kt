/*
 * Defines a connector command with a pattern for a column list that references another table's
 * columns; executeOnConnector matches the SQL against RE and returns false.
 */
package unnamed

import com.alravia.dbschema.schema.Connector
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Pattern like [src.]table(column,col2) references [target.]table(column,col2)
 * <p/>Not implemented. TODO
 */
class ForeignKeyFinder() : ConnectorCommand() {

    override fun executeOnConnector(
        cli: CommandOutput,
        connector: Connector,
        queryExecutor: QueryExecutor,
        catName: String,
        sql: String,
        rowCount: Int
    ): Boolean {
        val m: Matcher = RE.matcher(sql)
        return false
    }

    companion object {
        /**
         * Case-insensitive with four groups: source table, source columns, target table and target
         * columns. For example, "orders(cust_id) references customers(id)" gives orders, cust_id,
         * customers and id.
         */
        private val RE: Pattern = Pattern.compile(
            "(.*)\\s*\\((.*)\\)\\s+references\\s+(.*)\\s*\\((.*)\\)",
            Pattern.CASE_INSENSITIVE
        )
    }
}

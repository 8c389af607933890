/*
 * A groovy Sql that asks the driver to fetch 200 rows at a time, logging any refusal instead of
 * failing.
 */
package unnamed

import groovy.sql.Sql
import java.sql.Connection
import java.sql.SQLException
import java.sql.Statement

internal class ConfiguredSql(connection: Connection) : Sql(connection) {
    override fun configure(statement: Statement) {
        super.configure(statement)
        try {
            statement.setFetchSize(200)
        } catch (e: SQLException) {
            QueryExecutor.connectionLogger().error(e)
        }
    }
}

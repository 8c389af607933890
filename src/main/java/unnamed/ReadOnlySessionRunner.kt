/*
 * Runs caller code on a database connection that ToolExecutor opens, after making the session
 * read-only. executeQuery and runInConnector set up the session with setReadOnlyStatement and hand
 * the block a ReadOnlyQueryRunner. runWithConnector sets up the session with configureSession and
 * hands the block a ToolSessionHolder. Order matters: auto-commit, the read-only flag and the
 * connection properties go on the QueryExecutor before connect(), and the DBMS's read-only
 * transaction statement runs on the connection that connect() returns.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Connector
import java.sql.Connection
import java.time.Duration
import java.util.concurrent.Future

class ReadOnlySessionRunner(
    private val timeoutProvider: () -> Duration?,
    scheduler: (Duration, Runnable) -> Future<*>
) : ConnectorOperations {

    companion object {
        val readOnlyParamsProvider: ReadOnlyParamsProvider = ReadOnlyParamsProvider

        /**
         * The statement that opens a read-only transaction, by DBMS name.
         */
        private val readOnlySqlByDbms: Map<String, String> = mapOf(
            "PostgreSQL" to "SET TRANSACTION READ ONLY",
            "Greenplum" to "SET TRANSACTION READ ONLY",
            "YugabyteDB" to "SET TRANSACTION READ ONLY",
            "MySql" to "START TRANSACTION READ ONLY",
            "MariaDb" to "START TRANSACTION READ ONLY"
        )
    }

    /**
     * Shares the constructor's timeoutProvider and scheduler, so every execute call is governed by
     * the same timeout source.
     */
    private val runner = ToolExecutor(timeoutProvider, scheduler)

    override fun executeQuery(connector: Connector, sql: String, maxRows: Int): ReadRows {
        // The cast holds because the block is openConnectionWith, which always returns ReadRows.
        val queryRows = runInConnector(connector) { openConnectionWith(sql, maxRows, it) } as ReadRows
        return queryRows
    }

    override fun runInConnector(connector: Connector, block: (ReadOnlyQueryRunner) -> Any?): Any? {
        val v = runner.execute(connector) { runWithSession(block, it) }
        return v
    }

    override fun runWithConnector(connector: Connector, block: (ToolSessionHolder) -> Any?): Any? {
        val v = runner.execute(connector) { runWithReadOnlySession(block, it) }
        return v
    }

    /**
     * Databases whose DDL import writes only temporary objects get a read-only session
     * without auto-commit that may hold temporary objects; all others get the plain
     * read-only setup.
     */
    fun configureSession(we: QueryExecutor) {
        // The flag is looked up by the executor's DBMS name on each call, so one runner serves
        // connections to different DBMSs.
        val ownerSql = Dbms.forName(we.dbmsName()).ddlImportWritesOnlyTemporaryObjects
        if (ownerSql) {
            we.autoCommit = false
            we.readOnly = true
            we.temporary = true
            we.connect()
        } else setReadOnlyStatement(we)
    }

    /**
     * Properties from ReadOnlyParamsProvider are applied before connect(), because they only take
     * effect when the connection opens.
     */
    fun setReadOnlyStatement(we: QueryExecutor) {
        we.autoCommit = true
        we.readOnly = true
        val statement = readOnlyParamsProvider.readOnlyParams(we.dbmsName())
        we.applyParams(statement)
        val connection: Connection = we.connect()
        // The lookup is by exact name: "MySql" runs START TRANSACTION READ ONLY, "MySQL" finds
        // nothing, and the session then relies only on the read-only flag and properties.
        val capTransactional = readOnlySqlByDbms[we.dbmsName()]
        if (capTransactional != null) {
            // use closes the statement even if execute throws.
            connection.createStatement().use { st ->
                st.execute(capTransactional)
            }
        }
    }

    /**
     * The supplied query timeout, capped at [ToolTimeouts.defaultTimeout]; the default when
     * none is supplied.
     */
    private fun queryTimeout(): Duration =
        timeoutProvider()?.let { minOf(it, ToolTimeouts.defaultTimeout) } ?: ToolTimeouts.defaultTimeout

    private fun openConnectionWith(sql: String, maxRows: Int, s: ReadOnlyQueryRunner): ReadRows {
        val readRows = s.query(sql, maxRows, 1000, 30000)
        return readRows
    }

    private fun runWithSession(
        block: (ReadOnlyQueryRunner) -> Any?,
        we: QueryExecutor
    ): Any? {
        setReadOnlyStatement(we)
        // A function reference is passed rather than a value, so the timeout is recomputed on each
        // use: a supplied duration above ToolTimeouts.defaultTimeout is cut to the default, and
        // null gives the default.
        val t = ReadOnlyQueryRunner(we, timeoutProvider = ::queryTimeout)
        return block(t)
    }

    private fun runWithReadOnlySession(
        block: (ToolSessionHolder) -> Any?,
        we: QueryExecutor
    ): Any? {
        // Unlike runWithSession, this may leave auto-commit off and allow temporary objects,
        // depending on the DBMS.
        configureSession(we)
        return block(ToolSessionHolder(we))
    }

}

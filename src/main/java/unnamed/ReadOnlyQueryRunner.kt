package unnamed

import java.sql.SQLException
import java.sql.Statement
import java.time.Duration

import org.apache.logging.log4j.LogManager

class ReadOnlyQueryRunner(
    val connection: QueryExecutor,
    private val timeoutProvider: () -> Duration,
) {

    /**
     * Runs [sql] on a new statement of [connection] and reads its first result as a page.
     *
     * The row cap is [rowLimit] plus one: the extra row is never delivered but shows that rows were left out.
     */
    fun query(sql: String, rowLimit: Int, cellCap: Int, totalCap: Int): ReadRows {
        // The limit plus one becomes the statement's max rows, so the upper bound also bounds what
        // the driver fetches.
        require(rowLimit in 1..500) { "The row limit $rowLimit of a read is outside 1..500" }
        require(cellCap >= 1) { "The cell cap $cellCap of a read is below 1" }
        require(totalCap >= 1) { "The total cap $totalCap of a read is below 1" }
        val executed = stripTrailingSemicolon(sql)
        // Auto-commit is set before the statement is made so the read is not held open in a
        // transaction.
        connection.setAutoCommit(true)
        return connection.createStatement(false).use { statement: Statement ->
            tuneStatement(statement, rowLimit)
            connection.queryStarted(executed)
            try {
                // queryFinished is reported only after the page is fully read, so a failure while
                // reading still reaches queryFailed.
                executeAndRead(statement, executed, rowLimit, cellCap, totalCap).also {
                    connection.queryFinished()
                }
            } catch (exception: SQLException) {
                connection.queryFailed(exception.message)
                throw exception
            }
        }
    }

    /**
     * Turns escape processing off and sets the row cap and the query timeout. A driver that refuses any
     * of them is tolerated, and what failed is logged.
     */
    private fun tuneStatement(statement: Statement, rowLimit: Int) {
        // Rounding up keeps a sub-second timeout from becoming 0, which JDBC treats as no timeout;
        // example: 1500 ms gives 2 seconds.
        val timeoutSeconds = maxOf(1L, timeoutProvider().toWholeSeconds()).toInt()
        runSafely("escape processing off") { disableEscapeProcessing(statement) }
        runSafely("the row cap") { setRowCap(statement, rowLimit) }
        runSafely("the query timeout") { setQueryTimeout(statement, timeoutSeconds) }
    }

    private fun runSafely(what: String, action: () -> Unit) {
        try {
            action()
        } catch (exception: SQLException) {
            logger.debug(exception) { driverRefusedMessage(what) }
        }
    }

    private fun driverRefusedMessage(what: String): String =
        "The ${connection.dbmsName()} driver refused $what on the AI's read"

    private fun stripTrailingSemicolon(sql: String): String {
        val trimmed = sql.trim()
        // Only one trailing semicolon is dropped; "a;;" becomes "a;".
        return if (trimmed.endsWith(";")) trimmed.dropLast(1).trimEnd() else trimmed
    }

    private fun Duration.toWholeSeconds(): Long = (toMillis() + 999) / 1000

    /**
     * Executes [sql], skips update counts up to the first result set and reads that as a page. A
     * statement producing no result set reads as empty.
     */
    private fun executeAndRead(statement: Statement, sql: String, rowLimit: Int, cellCap: Int, totalCap: Int): ReadRows {
        var isResultSet = statement.execute(sql)
        // An update count of -1 together with no result set means the results are exhausted.
        while (!isResultSet && statement.updateCount != -1) {
            isResultSet = statement.moreResults
        }
        if (!isResultSet) return ReadRows.EMPTY
        return statement.resultSet.use { resultSet -> ResultPager.readPage(resultSet, rowLimit, cellCap, totalCap) }
    }

    private fun disableEscapeProcessing(statement: Statement) {
        statement.setEscapeProcessing(false)
    }

    private fun setRowCap(statement: Statement, rowCap: Int) {
        statement.maxRows = rowCap + 1
    }

    private fun setQueryTimeout(statement: Statement, seconds: Int) {
        statement.queryTimeout = seconds
    }

    companion object {

        private val logger by lazy { ServiceLogger(LogManager.getLogger(classNameOf<Companion>())) }
    }
}

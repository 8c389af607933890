/*
 * Answers the execution plan of one SQL statement as a tool. buildPlanQuery turns the SQL into a
 * database-specific plan request. getRisksFor builds it only to refuse bad input early, map shows
 * its script for confirmation, and process runs it between the request's optional before and after
 * statements.
 */
package unnamed

import kotlin.time.toKotlinDuration
import com.alravia.dbschema.ai.domain.tool.database.read.ExplainPlan
import com.alravia.dbschema.ai.domain.tool.database.read.SqlExplainArguments

class SqlExplainTool(
    private val connectorLookup: ConnectorLookup,
    private val connectorProvider: ConnectionResolver,
    private val executor: ConnectorOperations,
) : AiToolHandler<SqlExplainArguments, ExplainPlan>, Mapper<SqlExplainArguments> {
    override val name: String = "sql_explain"
    override val runsSql = true
    override val description: String =
        "Explains a query: answers the execution plan of one statement, passed without EXPLAIN. " +
            "Works on PostgreSQL, Redshift, MySQL, SQLite and SQL Server and their derivatives; refused elsewhere."
    override val timeout: kotlin.time.Duration = ToolTimeouts.defaultTimeout.toKotlinDuration()
    override val executorKind: ExecutorKind = ExecutorKind.BACKGROUND
    override val tags = setOf(ToolPermission.ReadData)
    override val area = ToolCategory.Database
    override val isIdempotent = true

    /**
     * Builds the plan request only for its checks: an unsupported database or SQL that starts with
     * EXPLAIN throws here. An unknown connection skips every check and still answers the read tag.
     */
    override fun getRisksFor(arguments: SqlExplainArguments): Set<ToolPermission> {
        val descriptor = connectorLookup.findUsableConnector(arguments.connectionId)
            ?: return tags
        requireDirectStatements(descriptor)
        buildPlanQuery(descriptor.dbId, arguments.sql)
        return tags
    }

    /**
     * Shows the plan statement that will actually run, not the raw SQL; an unknown connection
     * gives empty details.
     */
    override fun map(arguments: SqlExplainArguments): ConfirmationDetails {
        val descriptor = connectorLookup.findConnector(arguments.connectionId)
            ?: return ConfirmationDetails()
        val statement = buildPlanQuery(descriptor.dbId, arguments.sql).toScript()
        return ConfirmationDetails(
            statements = ConfirmationStatements(statement, SyntaxLanguage.SQL),
            argumentsShownAsStatements = setOf("sql"),
        )
    }

    override fun process(arguments: SqlExplainArguments): ExplainPlan {
        val connection = connectorProvider.openConnection(arguments.connectionId)
        val request = buildPlanQuery(connection.dbId, arguments.sql)
        // The before step, the capped plan query and the after step all go through the same
        // queryExecutor, in that order.
        val plan = executor.runInConnector(connection) { queryExecutor: ReadOnlyQueryRunner ->
            request.before?.let { queryExecutor.connection.runStatement(it) }
            val plan = queryExecutor.query(
                request.statement, MAX_RESULT_ROWS, MAX_RESULT_BYTES, MAX_COLUMN_BYTES,
            )
            request.after?.let { queryExecutor.connection.runStatement(it) }
            plan
        } as ReadRows
        // truncated is true when rows were left out, when the byte cap stopped reading, or when at
        // least one cell was cut.
        return ExplainPlan(
            plan = plan.formatRows(),
            truncated = plan.moreRowsExist || plan.stoppedAtSizeCap || plan.truncatedCells > 0,
        )
    }

    private fun QueryExecutor.runStatement(statement: String) {
        createStatement(false).use { statementObject -> statementObject.execute(statement) }
    }

    companion object {
        private const val MAX_RESULT_ROWS = 500
        private const val MAX_RESULT_BYTES = 30000
        private const val MAX_COLUMN_BYTES = 30000
    }
}

/*
 * Runs one caller-written query as a tool. map checks the limit and shows the SQL unchanged for
 * confirmation. process checks the limit again, opens the connection and hands the SQL and limit
 * to the executor, and toQueryRows turns the rows it reads into the answer.
 */
package unnamed

import kotlin.time.toKotlinDuration
import com.alravia.dbschema.ai.domain.tool.database.read.QueryRows
import com.alravia.dbschema.ai.domain.tool.database.read.SqlQueryArguments

/**
 * Runs one query on a live database and answers the rows.
 */
class SqlQueryTool(
    private val connectorLookup: ConnectorLookup,
    private val connectorProvider: ConnectionResolver,
    private val executor: ConnectorOperations,
) : AiToolHandler<SqlQueryArguments, QueryRows>, Mapper<SqlQueryArguments> {
    override val name: String = "sql_query"
    override val runsSql = true
    override val description: String =
        "Runs one query on a live database and answers the rows. It runs on a connection of its " +
            "own, marked read-only where the driver accepts it, in a transaction that DbSchema " +
            "rolls back. To change data or the schema, use sql_execute."
    override val timeout: kotlin.time.Duration = ToolTimeouts.defaultTimeout.toKotlinDuration()
    override val executorKind: ExecutorKind = ExecutorKind.BACKGROUND
    override val tags: Set<ToolPermission> = setOf(ToolPermission.ReadData)
    override val area: ToolCategory = ToolCategory.Database
    override val isIdempotent: Boolean = true

    /**
     * Only checks that the connector accepts direct statements; the SQL itself is not inspected
     * here. An unknown connection answers the read tag without any check.
     */
    override fun getRisksFor(arguments: SqlQueryArguments): Set<ToolPermission> {
        val descriptor = connectorLookup.findUsableConnector(arguments.connectionId)
            ?: return tags
        requireDirectStatements(descriptor)
        return tags
    }

    /**
     * The limit is checked before anything is shown, so a bad limit fails before confirmation.
     */
    override fun map(arguments: SqlQueryArguments): ConfirmationDetails {
        LimitValidator.check(arguments.limit)
        return ConfirmationDetails(
            statements = ConfirmationStatements(arguments.sql, SyntaxLanguage.SQL),
            argumentsShownAsStatements = setOf("sql"),
        )
    }

    /**
     * The limit is checked again so that process refuses a bad limit by itself as well.
     */
    override fun process(arguments: SqlQueryArguments): QueryRows {
        LimitValidator.check(arguments.limit)
        val connection = connectorProvider.openConnection(arguments.connectionId)
        val read = executor.executeQuery(connection, arguments.sql, arguments.limit)
        return toQueryRows(read)
    }
}

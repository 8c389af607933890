package unnamed

import com.alravia.dbschema.dbms.Dbms

/** The SQL Server family (Azure SQL, Dataverse...): built on the SqlServer definition. */
open class MicrosoftSqlBaseDbms(dbId: String) : Dbms(dbId, if (dbId == "SqlServer") null else "SqlServer") {

    constructor() : this("SqlServer")

    override fun identifierQuotes(): Pair<String, String> = Pair("[", "]")

    override fun mustRunOutsideTransaction(ddl: String): Boolean =
        outsideTransactionPattern.regex().containsMatchIn(ddl) || super.mustRunOutsideTransaction(ddl)

    /** The plan [SqlServerStreamReader] read on this thread, for [explainPlan]. */
    private val report = ThreadLocal<ExecutionPlan?>()

    /** Takes the plan read from a showplan. */
    fun applyReport(plan: ExecutionPlan) = report.set(plan)

    /** The XML showplan of [sql], read into steps by [ReportBuilder]. */
    override fun explainPlan(executor: QueryExecutor, sql: String): ExecutionPlan {
        val request = ExplainMode.ShowPlanXml.buildStatement(sql.trim().removeSuffix(";").trimEnd())
        report.remove()
        request.before?.let { executor.execute(it).close() }
        try {
            executor.execute(request.statement, SqlServerStreamReader(this))
        } finally {
            request.after?.let { executor.execute(it).close() }
        }
        return report.get().also { report.remove() } ?: throw java.sql.SQLException("The server answered no execution plan")
    }

    /** Statements SQL Server refuses inside a transaction. */
    object outsideTransactionPattern {
        private val pattern = Regex(
            "(?i)\\b(CREATE|ALTER|DROP)\\s+DATABASE\\b|\\bBACKUP\\b|\\bRESTORE\\b|\\b(CREATE|ALTER|DROP)\\s+FULLTEXT\\s+(CATALOG|INDEX)\\b|\\bRECONFIGURE\\b"
        )

        fun regex(): Regex = pattern
    }
}

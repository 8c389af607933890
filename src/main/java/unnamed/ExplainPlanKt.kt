package unnamed

import com.alravia.dbschema.dbms.Dbms

/**
 * Also matches EXPLAIN after leading spaces or parentheses, e.g. "(explain select 1".
 */
private val explainPrefix = Regex("^[\\s(]*EXPLAIN\\b", RegexOption.IGNORE_CASE)

/** Builds the plan statement for [sql] on the database [dbId]; SQL that already starts with EXPLAIN is refused. */
internal fun buildPlanQuery(dbId: String, sql: String): PlanRequest {
    val mode = ExplainMode.factory.modeFor(Dbms.byDbId(dbId))
        ?: throw toolError("sql_explain has no plan statement on $dbId that only reads.")
    // One trailing semicolon is removed, e.g. "select 1 ;" becomes "select 1".
    val trimmed = sql.trim().removeSuffix(";").trimEnd()
    if (explainPrefix.containsMatchIn(trimmed)) {
        throw toolError("This SQL starts with EXPLAIN; pass the statement itself, without EXPLAIN.")
    }
    return mode.buildStatement(trimmed)
}

/** One line per row, cells tab-separated; a single column goes back without a header. */
fun ReadRows.formatRows(): String {
    // Null cells print as NULL.
    val body = rows.map { row -> row.joinToString("\t") { cell -> cell ?: "NULL" } }
    val header = if (columns.size > 1) listOf(columns.joinToString("\t")) else emptyList()
    return (header + body).joinToString("\n")
}

package unnamed

/**
 * How to ask a database for its execution plan.
 *
 * [buildStatement] turns the query text into the statements to run.
 */
internal enum class ExplainMode {

    /** Prefixes the query with `EXPLAIN`. */
    Explain,

    /** Prefixes the query with `EXPLAIN QUERY PLAN`. */
    ExplainQueryPlan,

    /** Wraps the query between `SET SHOWPLAN_XML ON` and `SET SHOWPLAN_XML OFF`. */
    ShowPlanXml;

    /** Builds the statements that ask for the plan of [statement]. */
    fun buildStatement(statement: String): PlanRequest = when (this) {
        // The query text is appended unchanged after a single space.
        Explain -> PlanRequest(null, "EXPLAIN $statement", null)
        ExplainQueryPlan -> PlanRequest(null, "EXPLAIN QUERY PLAN $statement", null)
        // The query runs between the two SET statements, so the plan is answered instead of rows;
        // toScript puts them in that order.
        ShowPlanXml -> PlanRequest("SET SHOWPLAN_XML ON", statement, "SET SHOWPLAN_XML OFF")
    }

    companion object {
        @JvmField
        val factory = ExplainModeFactory()
    }
}

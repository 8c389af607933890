package unnamed

/**
 * The statements to run for a mode.
 *
 *  Some dialects need a statement before and after the statement to be analyzed;
 *  others need no extra statements.
 *  */
internal data class PlanRequest(val before: String?, val statement: String, val after: String?) {
    /** Joins the statements that are present, separated by `;` and a line break. */
    fun toScript(): String =
        listOfNotNull(before, statement, after).joinToString(";\n")
}

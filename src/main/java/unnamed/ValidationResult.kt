package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable

class ValidationResult(private val schemaResults: List<SchemaResult>) {

    /** Flat list of all check results. */
    private val issues: List<CheckIssue> = schemaResults.flatMap { it.getResults() }

    private val warningCount: Int
    private val hintCount: Int
    private val totalCount: Int

    init {
        warningCount = countBySeverity(Severity.WARNING)
        hintCount = countBySeverity(Severity.HINT)
        // The total is the sum of the per-schema counts, not the number of issues, so it can
        // differ from the warning and hint counts.
        totalCount = schemaResults.sumOf { it.getCount() }
    }

    fun getSchemaResults(): List<SchemaResult> = schemaResults
    fun getIssues(): List<CheckIssue> = issues
    fun getWarningCount(): Int = warningCount
    fun getHintCount(): Int = hintCount
    fun getTotalCount(): Int = totalCount

    /**
     * Grouping of check results by table, using only check issues that carry a table.
     * Built lazily on first access and cached for the lifetime of this instance.
     */
    private val tableIndex: Map<AbstractTable, List<CheckIssue>> by lazy {
        // Computed once; issues are fixed at construction, so the cached index never goes stale.
        indexByTable(this)
    }

    /**
     * Returns all check results whose table matches [table].
     */
    fun issuesFor(table: AbstractTable): List<CheckIssue> = tableIndex[table] ?: emptyList()

    /**
     * Counts the check results per rule id. Results without a rule id are left out.
     */
    fun countByCategory(): Map<String, Int> {
        val ids = ArrayList<String>()
        for (issue in this.issues) {
            val id = issue.rule?.ruleId
            if (id != null) {
                ids.add(id)
            }
        }
        return ids.groupingBy { it }.eachCount()
    }

    private fun countBySeverity(severity: Severity): Int {
        return issues.count { it.severity == severity }
    }

    companion object {

        private fun indexByTable(result: ValidationResult): LinkedHashMap<AbstractTable, MutableList<CheckIssue>> {
            val grouped = LinkedHashMap<AbstractTable, MutableList<CheckIssue>>()
            for (issue in result.issues) {
                // Issues without a table are left out of the index.
                val table = issue.table ?: continue
                val bucket = grouped.getOrPut(table) { ArrayList() }
                bucket.add(issue)
            }
            return grouped
        }
    }
}

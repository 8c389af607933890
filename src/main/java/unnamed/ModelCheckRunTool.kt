package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckFinding
import com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckRunArguments
import com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckRunResult
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.DbUnit
import com.alravia.dbschema.schema.Project

/**
 * DbSchema's model checks: run the enabled defaults, or name some and they run whether on or not.
 */
internal class ModelCheckRunTool(
    private val projectRegistry: ProjectResolver,
    private val filter: (CheckRule) -> Boolean
) : AiToolHandler<ModelCheckRunArguments, ModelCheckRunResult> {
    companion object {
        /**
         * The upper bound passed to paginate as maxLimit, whatever limit is requested.
         */
        private const val PAGE_SIZE = 500
    }

    override val name = "model_check_run"
    override val description = "Runs DbSchema's model checks, which validate the design, and answers the findings: the enabled checks, or the named ones whatever their setting. Changes no setting."
    override val tags = setOf(ToolPermission.ReadModel)
    override val area = ToolCategory.ReadingTheModel

    override fun process(arguments: ModelCheckRunArguments): ModelCheckRunResult {
        // Resolves the project before anything else, so an unknown projectId fails before any
        // check runs.
        val project = projectRegistry.findById(arguments.projectId).project

        // Unnamed, the enabled checks apply. Named, exactly those run, whether on or not.
        val named = arguments.checks?.toSet()?.takeIf { it.isNotEmpty() }
        // All named ids are checked first; one unknown id fails the call and runs nothing.
        named?.let { validateIds(it) }

        // The candidate checks to run: the enabled ones when unnamed, exactly the named ones when named.
        val candidates: (CheckRule) -> Boolean = named?.let { ids -> { check: CheckRule -> check.ruleId in ids } } ?: filter

        // All findings are computed, then one page is cut, so total counts every finding, not just
        // this page.
        val page = paginate(
            ModelCheckLoader.runChecks(project, candidates).getIssues(),
            offset = arguments.offset,
            limit = arguments.limit,
            maxLimit = PAGE_SIZE
        )

        // The named checks that do not apply to this project, so found nothing.
        val notRunHere = named?.let { findInapplicableIds(project, it) }
            ?.takeIf { it.isNotEmpty() }

        return ModelCheckRunResult(
            findings = page.items.map { toFinding(it as CheckIssue) },
            total = page.totalCount,
            nextOffset = page.nextOffset,
            notRunHere = notRunHere
        )
    }

    private fun validateIds(named: Set<String>) {
        // distinct so an id loaded more than once appears once in the error message.
        val known = ModelCheckLoader.loadChecks().map { it.ruleId }.distinct()
        val unknown = named.filterNot(known::contains)
        if (unknown.isNotEmpty()) {
            throw ToolErrors.newToolError(
                "These ids name no model check: ${unknown.joinToString(", ") { "\"$it\"" }}. " +
                    "The model checks are: ${known.joinToString(", ")}."
            )
        }
    }

    /**
     * The named ids whose checks all read nothing for this project, so never ran on it.
     */
    private fun findInapplicableIds(project: Project, named: Set<String>): List<String> =
        named.filter { id ->
            ModelCheckLoader.loadChecks()
                .filter { it.ruleId == id }
                .all { rule -> rule.checkProject(project) == null }
        }

    private fun toFinding(issue: CheckIssue): ModelCheckFinding {
        val unit = issue.unit
        // The table only when it is not the unit itself.
        val table = issue.table?.takeUnless { it === unit }
        // Only DbUnit has a schema; other units get null.
        val schema = if (unit is DbUnit) unit.schema?.nameWithCatalog else null
        // With no rule the detail text stands as the check id.
        val checkId = issue.rule?.ruleId ?: issue.detail
        return ModelCheckFinding(
            checkId = checkId,
            title = issue.detail,
            level = issue.severity.name,
            message = issue.message,
            unitKind = unit.symbolicName,
            schema = schema,
            table = table?.name,
            name = (unit as TreeUnit).qualifiedName()
        )
    }
}

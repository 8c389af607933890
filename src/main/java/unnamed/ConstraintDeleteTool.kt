/*
 * Exposes a tool that removes named constraints from one schema of a project, with a confirmation
 * preview and an execution step. Both map and process go through resolveTargets, which checks the
 * argument list for repeats, looks up the schema, each table and each constraint, and pairs the
 * results as TableConstraintPair values. map only turns those pairs into descriptions for
 * ConfirmationDetails. process takes the same descriptions and an offline notice first, then
 * applies the removal to the project and calls goOffline.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintDeleteArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintDeleteResult
import com.alravia.dbschema.schema.Constraint
import java.util.Collections
import java.util.IdentityHashMap

class ConstraintDeleteTool(
    private val projectIndex: ProjectResolver,
    private val licenseServer: FeatureLicense,
) : AiToolHandler<ConstraintDeleteArguments, ConstraintDeleteResult>, Mapper<ConstraintDeleteArguments> {

    override val name: String = "constraint_delete"

    override val description: String = "Deletes check constraints."

    override val tags: Set<ToolPermission> =
        setOf(ToolPermission.EditModelDeletes)

    override val area: ToolCategory = ToolCategory.EditingTheModel

    /** Describes each constraint the call would delete. */
    override fun map(arguments: ConstraintDeleteArguments): ConfirmationDetails {
        val details = resolveTargets(arguments)
            .map { target -> describeConstraint(target.constraint) }
        return ConfirmationDetails(removedWithDelete = details)
    }

    /** Drops each named constraint. */
    override fun process(arguments: ConstraintDeleteArguments): ConstraintDeleteResult {
        val project = projectIndex.findById(arguments.projectId)
        val targets = resolveTargets(arguments)
        val constraints = targets.map { target -> target.constraint }
        // Descriptions and the notice are taken before applyChanges runs, while the constraints
        // are still part of the project.
        val removedText = constraints.map { constraint -> describeConstraint(constraint) }
        val notice = offlineNoticeForUnits(
            project,
            licenseServer,
            targets.map { target -> target.table },
        )
        // A constraint named twice makes resolveTargets throw before this line, so such a call
        // removes nothing.
        forViews(constraints).applyChanges(project.project)
        goOffline(project)
        return ConstraintDeleteResult(deleted = removedText, note = notice)
    }

    /**
     * Resolves every name and refuses a constraint the call names twice.
     */
    private fun resolveTargets(arguments: ConstraintDeleteArguments): List<TableConstraintPair> {
        requireDistinctItems("constraints", arguments.constraints) { item ->
            "constraint \"${item.table}.${item.constraint}\""
        }
        val project = projectIndex.findById(arguments.projectId)
        val source = requireSchema(project.project, arguments.schema)
        // The set compares by object identity, not equals. It catches two entries that reach the
        // same Constraint instance, even when their text passed requireDistinctItems.
        val seen = Collections.newSetFromMap(IdentityHashMap<Constraint, Boolean>())
        return arguments.constraints.map { item ->
            val table = requireTable(source, item.table)
            val constraint = requireConstraint(table, item.constraint)
            // add returns false on the second sighting, and the first repeat ends the whole
            // resolution with a tool error.
            if (!seen.add(constraint)) {
                throw newToolError(
                    "Constraint \"${constraint.name}\" of table \"${table.name}\" is named " +
                        "twice in this call; name it once."
                )
            }
            TableConstraintPair(table, constraint)
        }
    }

    companion object
}

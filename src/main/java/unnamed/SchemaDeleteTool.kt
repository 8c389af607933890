package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaDeleteArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaDeleteResult

class SchemaDeleteTool(
    private val repository: ProjectResolver,
    private val context: FeatureLicense
) : AiToolHandler<SchemaDeleteArguments, SchemaDeleteResult>, Mapper<SchemaDeleteArguments> {

    override val name: String = "schema_delete"
    override val description: String =
        "Deletes a schema with everything in it, and the foreign keys from other schemas into it."
    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModelDeletes)
    override val area: ToolCategory = ToolCategory.EditingTheModel

    // Lists what would be removed, for the user to confirm before the delete runs
    override fun map(input: SchemaDeleteArguments): ConfirmationDetails {
        return ConfirmationDetails(removedWithDelete = plan(input).kept)
    }

    override fun process(arguments: SchemaDeleteArguments): SchemaDeleteResult {
        val project = repository.findById(arguments.projectId)
        val plan = plan(arguments)
        // The note is built from the plan's units before the change, while the model still holds
        // what is being removed.
        val note = offlineNoticeForUnits(project, context, plan.allUnits())
        // Marks everything deleted, then refreshes the project so it reflects the deletion.
        plan.applyChanges(project.project)
        goOffline(project)
        // dataNotice is not passed here, so it takes the result class's default.
        return SchemaDeleteResult(removed = plan.kept, note = note)
    }

    private fun plan(arguments: SchemaDeleteArguments): PendingEdits {
        return forSchema(requireSchema(repository.findById(arguments.projectId).project, arguments.schema))
    }

    companion object
}

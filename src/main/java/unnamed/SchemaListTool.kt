/*
 * Answers the schema_list tool call by resolving the project from the argument's id and turning
 * each schema not marked for deletion into a SchemaEntry summary. Blank option and script texts
 * become null, and the counts skip items marked for deletion.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.SchemaEntry
import com.alravia.dbschema.ai.domain.tool.model.read.SchemaListArguments
import com.alravia.dbschema.ai.domain.tool.model.read.SchemaListResult

internal class SchemaListTool(private val project: ProjectResolver) : AiToolHandler<SchemaListArguments, SchemaListResult> {
    override val name = "schema_list"

    override val description = "Lists the project's schemas with catalog, comment, options, pre/post scripts and table and view counts."

    override val tags = setOf(ToolPermission.ReadModel)

    override val area = ToolCategory.ReadingTheModel

    override fun process(arguments: SchemaListArguments): SchemaListResult {
        val openProject = project.findById(arguments.projectId)
        // Example: a schema with 3 tables, one of them marked for deletion, and no materialized
        // views gives tables = 2 and materializedViews = null, since takeIf turns a zero count
        // into null; options of "  " also come out null.
        return SchemaListResult(schemas = openProject.project.schemas.notMarkedForDeletion().map { schema ->
            SchemaEntry(
                name = schema.name,
                catalog = schema.catalogName,
                comment = schema.comment,
                commentTags = toTagValues(schema),
                options = schema.getOptions()?.takeUnless { it.isBlank() },
                specificationOptions = schema.getSpecificationOptions()?.takeUnless { it.isBlank() },
                preScript = schema.getPreScript()?.takeUnless { it.isBlank() },
                postScript = schema.getPostScript()?.takeUnless { it.isBlank() },
                tables = schema.tables.notMarkedForDeletion().size,
                views = schema.views.notMarkedForDeletion().size,
                materializedViews = schema.materializedViews.notMarkedForDeletion().size.takeIf { it > 0 }
            )
        })
    }
}

/*
 * Handles the schema_rename tool call. It finds the project and schema, validates the new name and
 * refuses an unchanged or already used name. It then renames the schema, calls goOffline and
 * returns the catalog-qualified name with an offline notice.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaRenameArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaRenameResult

/**
 * Renames a schema. Refuses when the schema already has the requested name.
 */
class SchemaRenameTool(
    private val projectResolver: ProjectResolver,
    private val session: FeatureLicense,
) : AiToolHandler<SchemaRenameArguments, SchemaRenameResult> {
    override val name = "schema_rename"
    override val description = "Renames a schema."
    override val tags = setOf(ToolPermission.EditModel)
    override val area = ToolCategory.EditingTheModel
    override val isReadOnly = false

    override fun process(arguments: SchemaRenameArguments): SchemaRenameResult {
        val connected = projectResolver.findById(arguments.projectId)
        val project = connected.project
        val schema = requireSchema(project, arguments.schema)

        val newName = validateName(project, arguments.name, "schema")
        if (newName == schema.name) {
            throw newToolError("Schema \"${arguments.schema}\" is already named \"$newName\".")
        }
        // except = schema keeps the schema itself from counting as a clash.
        checkSchemaNameFree(project, schema.catalogName, newName, except = schema)

        // Built before rename, so the notice is computed while the schema still has its old name.
        val note = offlineNoticeForUnits(
            sync = connected,
            feature = session,
            units = listOf(schema),
        )

        schema.rename(newName)
        goOffline(connected)
        return SchemaRenameResult(schema = schema.getNameWithCatalog(), note = note)
    }

    companion object
}

/*
 * Handles the schema_create tool, and process only forwards to create. create resolves the project
 * from the registry, validates the schema name and any catalog, and refuses when the DBMS supports
 * neither schema nor database creation and the project is not a logical design. It then checks
 * that the name is free, takes the offline note and creates the schema. Finally it sets the
 * comment, calls goOffline and returns the catalog-qualified name with the note.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaCreateArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaCreateResult
import com.alravia.dbschema.dbms.Dbms

class SchemaCreateTool(
    private val registry: ProjectResolver,
    private val context: FeatureLicense,
) : AiToolHandler<SchemaCreateArguments, SchemaCreateResult> {

    override val name = "schema_create"
    override val description = "Creates an empty schema."
    override val tags = setOf(ToolPermission.EditModel)
    override val area = ToolCategory.EditingTheModel

    override fun process(arguments: SchemaCreateArguments): SchemaCreateResult = create(arguments)

    fun create(arguments: SchemaCreateArguments): SchemaCreateResult {
        val data = registry.findById(arguments.projectId)
        val project = data.project
        val dbms = Dbms.c(project.dbId)
        val name = validateName(project, arguments.name, "schema")
        // A catalog is accepted only when queriesUsesCatalogAndSchema is true on the dbms value. A
        // null catalog skips both that check and validation and reaches createSchema as null.
        val catalog = arguments.catalog?.let {
            if (!dbms.queriesUsesCatalogAndSchema.value()) {
                throw toolError("${dbms.displayNameOrDbId} has no catalogs above its schemas; leave catalog out.")
            }
            validateName(project, it, "catalog")
        }
        // Refuse when neither the DBMS nor the project supports creating a schema.
        if (!dbms.alterSchema.supportsCreateSchema() && !dbms.databaseCreate.isSupported && !project.isLogicalDesign) {
            throw toolError(
                "DbSchema cannot create a schema in ${dbms.displayNameOrDbId}; only the database's own "
                    + "tools can. Tell the user."
            )
        }
        // Runs before createSchema, so anything it rejects is rejected before the project is
        // changed.
        checkSchemaNameFree(project, catalog, name, null)
        // The note is taken before createSchema and goOffline run, so it is computed against the
        // project before this edit.
        val offlineNote = offlineMessage(data, context)
        val schema = project.createSchema(name, catalog)
        schema.comment = arguments.comment
        goOffline(data)
        return SchemaCreateResult(schema = schema.nameWithCatalog, note = offlineNote)
    }
}

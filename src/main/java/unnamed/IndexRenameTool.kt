/*
 * Carries out the index_rename tool. It looks up the project by id and resolves the schema, table
 * and index named in the arguments. It normalizes the new name's letter case for the project and
 * refuses an empty, unchanged or already-taken name. Then it renames the index, calls goOffline
 * and returns the stored name with a note.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexRenameArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexRenameResult

/**
 * Renames an index or key. Index names are unique within a schema, so a name that is already
 * taken is refused.
 */
internal class IndexRenameTool(
        private val schemas: ProjectResolver,
        private val diagram: FeatureLicense
) : AiToolHandler<IndexRenameArguments, IndexRenameResult> {

    override val name = "index_rename"
    override val description = "Renames an index or key; index names are unique within a schema."
    override val tags = setOf(ToolPermission.EditModel)
    override val area = ToolCategory.EditingTheModel
    override val isReadOnly = false

    override fun process(arguments: IndexRenameArguments): IndexRenameResult {
        val context = schemas.findById(arguments.projectId)
        val schema = requireSchema(context.project, arguments.schema)
        val table = requireTable(schema, arguments.table)
        val index = requireIndex(table, arguments.index)
        val newName = normalizeLetterCase(context.project, arguments.name)

        if (newName.isEmpty()) {
            throw toolError("An index needs a name, and the name given is blank.")
        }
        if (newName == index.name) {
            throw toolError("Index \"${arguments.index}\" is already named \"$newName\".")
        }
        // The index itself is passed as existing, so its own current name does not count as a
        // clash.
        checkIndexNameUnique(table, newName, existing = index)

        // Each check above throws before this point, so the note and the rename happen only for an
        // accepted name.
        val note = offlineNoticeForUnits(context, diagram, listOf(index))
        index.rename(newName)
        goOffline(context)

        // The result's first property keeps its default value.
        return IndexRenameResult(name = index.name, note = note)
    }

    companion object
}

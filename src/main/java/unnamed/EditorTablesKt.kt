package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.table.EditorTablePath
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Table

/**
 * Resolves schema/table references to the project's [Table]s, dropping
 * duplicates. An empty list is an error.
 */
internal fun resolveTables(
    project: Project,
    refs: List<EditorTablePath>,
): List<Table> {
    // Checked before any lookup, so an empty list fails even when the project has no schemas.
    if (refs.isEmpty()) throw newToolError("The list of tables is empty; name at least one table.")
    // A table named twice resolves to the same table and is kept once, in its first position.
    return refs.map { ref ->
        val schema = requireSchema(project, ref.schema)
        requireTable(schema, ref.table)
    }.distinct()
}

/*
 * Resolves a one- to three-part table reference to a TableTarget against the project, preferring
 * the current schema. One part searches the current schema first and then every other schema, two
 * parts name schema.table, and three parts name catalog.schema.table or catalog..table. A table
 * that cannot be found, or a reference with any other number of parts, gives EndToken.
 */
package unnamed

import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema

internal class ObjectResolver(
    private val project: Project,
    private val schema: Schema?,
) {
    fun resolveReference(parts: List<String>): TableTarget {
        val n = parts.map { it.unquote() }
        return when (n.size) {
            1 -> resolveTable(n[0])
            2 -> resolveTableIn(findSchema(n[0]), n[1])
            3 ->
                if (n[1].isEmpty()) {
                    // `catalog..table` — the schema part is empty, so the schema is found by its catalog name
                    resolveTableIn(findSchemaByCatalog(n[0]), n[2])
                } else {
                    resolveTableIn(project.getSchema(n[0], n[1]), n[2])
                }
            else -> EndToken
        }
    }

    private fun resolveTable(name: String): TableTarget {
        // A match in the current schema wins outright, so the same name in other schemas never
        // makes it ambiguous.
        schema?.getTableOrViewMatView(name)?.let { return ResolvedTable(it) }
        // The identity check skips the current schema, which was already searched; if the name is
        // found in two other schemas, the result is an AmbiguousTarget listing both qualified
        // names.
        val matches = project.schemas.filter { it !== schema }
            .mapNotNull { it.getTableOrViewMatView(name) }
        return when (matches.size) {
            0 -> EndToken
            1 -> ResolvedTable(matches[0])
            else -> AmbiguousTarget(matches.map { it.nameWithSchemaName })
        }
    }

    private fun resolveTableIn(owner: Schema?, name: String): TableTarget =
        owner?.getTableOrViewMatView(name)?.let { ResolvedTable(it) } ?: EndToken

    /**
     * For `sales.orders` with a current schema in catalog db1, this tries getSchema(db1, sales)
     * first and falls back to getSchema(null, sales).
     */
    private fun findSchema(name: String): Schema? =
        schema?.catalogName?.let { project.getSchema(it, name) } ?: project.getSchema(null, name)

    // The schema whose catalog name matches, or null unless exactly one schema matches.
    private fun findSchemaByCatalog(schemaName: String): Schema? =
        project.schemas.filter { it.catalogName.equals(schemaName, ignoreCase = true) }.singleOrNull()
}

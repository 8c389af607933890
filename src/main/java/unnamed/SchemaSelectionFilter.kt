/*
 * Keeps the schemas of one project whose mapped local schema has at least one selected child in a
 * tree selection, in their original order.
 */
package unnamed

import com.alravia.dbschema.diagram.model.TreeSelection
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.SchemaMapping

object SchemaSelectionFilter {
    fun filterSchemas(
        origin: Project,
        mapping: SchemaMapping,
        selection: TreeSelection,
        originSchemas: Project
    ): List<Schema> {
        val filteredSchemas = ArrayList<Schema>()
        for (originSchema in originSchemas.getSchemas()) {
            // Schemas with no mapped local schema are dropped; the selection check runs on the
            // mapped schema, but the original schema is what gets returned.
            val mappingSchema: Schema? = mapping.getLocalSchema(origin, originSchema.nameWithCatalog)
            if (mappingSchema != null && selection.hasSelectedChildren(mappingSchema as TreeUnit)) {
                filteredSchemas.add(originSchema)
            }
        }
        return filteredSchemas
    }
}

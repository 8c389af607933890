/*
 * Picks a schema's display label, with blank names shown as "--Default--".
 */
package unnamed

import com.alravia.dbschema.schema.Schema

object SchemaDisplayName {
    fun displayName(schema: Schema, single: Boolean): String {
        val name = if (!single && !schema.project.hasSchemesWithSameName()) schema.name else schema.toString()
        return if (name.isBlank()) "--Default--" else name
    }
}

/*
 * Tree entry for a schema, showing its name and icon with a fixed description and an empty detail.
 */
package unnamed

import com.alravia.dbschema.schema.Schema

class SchemaItem(private val schema: Schema, private val description: String) : CheckTreeItem() {
    override val label: String get() = schema.name
    override val icon: NodeFactory get() = schema.icon
    override val subtitle: String get() = description
    override val detail: String get() = ""
}

package unnamed

import com.alravia.dbschema.schema.Schema

/**
 * A tree row named after a schema, showing its icon and a description.
 */
class SchemaItem(private val schema: Schema, private val description: String) : CheckTreeItem() {
    override fun getLabel() = schema.name
    override fun getIcon() = schema.icon
    override fun getSubtitle() = description
    override fun getDetail() = ""
}

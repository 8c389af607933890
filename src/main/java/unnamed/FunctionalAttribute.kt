/*
 * Base node for attribute units that are not plain columns. Such a node starts ticked, has no
 * sub-attributes, cannot collapse, reports the functional spec and uses its bare name as its path.
 * The attribute may be null, and then refresh never marks the node.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.schema.AttributeSpec

open class FunctionalAttribute(
    parent: DiagramTable2,
    private val attribute: Attribute?,
    name: String
) : AbstractAttributeUnit(parent, null, attribute, name) {

    init {
        ticked = true
    }

    override fun refresh() {
        // Underlying attribute was deleted → mark this node as well
        if (attribute?.isMarkedForDeletion == true) {
            markForDeletion()
        }
    }

    override fun getNameWithPath(): String {
        return name
    }

    override fun isCollapsable(): Boolean = false
    override fun getSpec(): AttributeSpec = AttributeSpec.functional
    override fun getSubAttributes(): List<AbstractAttributeUnit> = listOf()
    override fun getAttribute(): Attribute? = attribute
}

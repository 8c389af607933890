package unnamed

import com.alravia.dbschema.diagram.model.Attribute

/** Takes the comment typed for an attribute of a browsed table. */
interface AttributeEditor {
    fun setAttributeDescription(attribute: Attribute, s: String)
}

package unnamed

import com.alravia.dbschema.diagram.model.Attribute

/**
 * Attributes may be nested, the depth of one is the amount of its parents.
 */
object AttributeDepth {
    @JvmStatic
    fun depthOf(attribute: Attribute): Int {
        // A top-level attribute has depth 0 and its child has depth 1. The loop ends only when the
        // parent chain does.
        var depth = 0
        var current: Attribute? = attribute.parentAttribute
        while (current != null) {
            depth++
            current = current.parentAttribute
        }
        return depth
    }
}

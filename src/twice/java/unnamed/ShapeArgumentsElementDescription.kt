/*
 * Stands in for an AiToolDescription annotation holding one text, equal to any instance of that
 * annotation with the same value.
 */
package unnamed

/**
 * Instance of the [AiToolDescription] annotation carried by an element of
 * [DiagramCreateShapeArgumentsSerializer]'s descriptor.
 */
class ShapeArgumentsElementDescription(override val value: String) : AiToolDescription {

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) {
            return false
        }
        if (value != other.value) {
            return false
        }
        return true
    }

    /**
     * Follows the annotation hash rule: 127 times the member name's hash, xor the value's hash.
     */
    override fun hashCode(): Int = "value".hashCode() * 127 xor value.hashCode()

    override fun toString(): String =
        "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"

    fun annotationType(): Class<*> = AiToolDescription::class.java
}

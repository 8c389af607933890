/*
 * Implements the AiToolDescription annotation as an ordinary object holding `value`, so serializer
 * descriptors can attach description text. It equals any AiToolDescription with the same value.
 */
package unnamed

class AiToolDescriptionImpl52(
    override val value: String
) : AiToolDescription {
    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) {
            return false
        }
        if (value != other.value) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Follows the annotation hash rule: the member name's hash times 127, XOR the value's
        // hash.
        return "value".hashCode() * 127 xor value.hashCode()
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(" +
            "value=" + value +
            ")"
    }

    override fun annotationType(): Class<out Annotation?> {
        return AiToolDescription::class.java
    }
}

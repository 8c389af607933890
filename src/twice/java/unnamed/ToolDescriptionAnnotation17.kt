/*
 * Holds one description string as an AiToolDescription3 instance, printed with the annotation's
 * qualified name and its value.
 */
package unnamed

class ToolDescriptionAnnotation17(
    override val value: String
) : AiToolDescription3 {
    /**
     * Any AiToolDescription3 with the same value is equal, including an AiToolDescriptionImpl41,
     * because only the interface and value are checked.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription3) return false

        if (this.value != other.value) return false
        return true
    }

    /**
     * This is 127 times the hash of "value", xor the value's hash, so it matches other
     * implementations' hashes.
     */
    override fun hashCode(): Int {
        var result = 0
        result = result xor (("value".hashCode() * 127))

        result = result xor (value.hashCode())
        return result
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(" +
                "value=" + value +

                ")"
    }

    override fun annotationType(): Class<out Annotation?> {
        return AiToolDescription3::class.java
    }
}

/*
 * Implements the AiToolDescription annotation interface as a plain class, so serial descriptors
 * can carry the annotation as a value.
 */
package unnamed

class AiToolDescriptionAnnotation8(override val value: String) : AiToolDescription {
    override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java

    override fun equals(other: Any?): Boolean {
        // Equal to any AiToolDescription with the same value, whatever its implementing class.
        if (other !is AiToolDescription) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        var result = 0
        // Follows the Annotation hashCode rule: 127 times the member name's hash, xor the value's
        // hash.
        result = result xor 127 * "value".hashCode() xor value.hashCode()
        return result
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"
    }
}

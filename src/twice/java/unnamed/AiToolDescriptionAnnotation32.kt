/*
 * Builds an AiToolDescription3 instance at runtime from a string. Equality and hashing depend on
 * value alone, so it equals any AiToolDescription3 with the same text.
 */
package unnamed

class AiToolDescriptionAnnotation32(
    private val value: String
) : AiToolDescription3 {
    override fun value() = value

    override fun annotationType() = AiToolDescription3::class.java

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription3) return false
        return value() == other.value()
    }

    override fun hashCode(): Int {
        // Follows the java.lang.annotation.Annotation rule: 127 times the member name's hash, xor
        // the value's hash.
        var result = 127 * "value".hashCode() xor value.hashCode()
        return result
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=" + value + ")"
    }
}

/*
 * Implements the annotation interface AiToolDescription3 as a plain class, so code can build an
 * instance at runtime and have it compare equal to any other instance with the same value.
 */
package unnamed

class AiToolDescriptionImpl26(
    override val value: kotlin.String
) : AiToolDescription3 {
    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (other !is AiToolDescription3) return false
        if (this.value != other.value) return false
        return true
    }

    override fun hashCode(): kotlin.Int {
        // Follows the java.lang.annotation.Annotation hash rule: 127 times the member name's hash,
        // xor the value's hash.
        return ("value".hashCode() * 127) xor value.hashCode()
    }

    override fun toString(): kotlin.String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(" +
                "value=" + value +
                ")"
    }

    override fun annotationType(): Class<out Annotation> {
        return AiToolDescription3::class.java
    }
}

/*
 * Implements AiToolDescription3 as an ordinary object holding one string, with equality, hash and
 * text that follow the Annotation contract for a single-member annotation.
 */
package unnamed

/**
 * Instance of the [AiToolDescription3] annotation, as carried on serial descriptors.
 */
class AiToolDescriptionAnnotation33(override val value: String) : AiToolDescription3 {
    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription3) {
            return false
        }
        if (this.value != other.value) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Per that contract: 127 times the member name's hash, XORed with the value's hash; infix
        // xor binds looser than *.
        return 127 * "value".hashCode() xor value.hashCode()
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"
    }

    override fun annotationType(): Class<out Annotation?> {
        return AiToolDescription3::class.java
    }
}

/*
 * Gives AiToolDescription a concrete instance whose equality, hash and text follow the annotation
 * contract, so it equals any AiToolDescription that has the same value.
 */
package unnamed

class AiToolDescriptionImpl(override val value: String) : AiToolDescription {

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
        // The annotation hash rule: the member name's hash times 127, xor the value's hash.
        return ("value".hashCode() * 127) xor value.hashCode()
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"
    }

    override fun annotationType(): Class<out Annotation> {
        return AiToolDescription::class.java
    }
}

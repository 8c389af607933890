/*
 * Makes an AiToolDescription annotation instance at runtime from a string, as the serializers push
 * onto their descriptors; it equals any AiToolDescription with the same value.
 */
package unnamed

class PaceAiToolDescription( override val value: String ) : AiToolDescription {
    override fun equals(other: Any?): Boolean {
        if (other is AiToolDescription) {
            if ((value != other.value)) return false
            return true
        }
        return false
    }

    /**
     * Follows the Annotation hashCode rule for one member: 127 times the member name's hash, xor
     * the value's hash.
     */
    override fun hashCode(): Int =
        ("value".hashCode() * 127) xor value.hashCode()


    override fun toString(): String =
        "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=" + value + ")"

    override fun annotationType(): Class<out Annotation> {
        return AiToolDescription::class.java
    }


}

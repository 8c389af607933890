/*
 * Runtime instance of the AiToolDescription annotation holding one text value, which the
 * serializers attach to descriptor elements via pushAnnotation.
 */
package unnamed

class ToolDescriptionAnnotation8(override val value: String) : AiToolDescription, java.lang.annotation.Annotation {
    /**
     * Equal to any AiToolDescription with the same value, whatever its class.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) {
            return false
        } else {
            if (value != other.value) {
                return false
            }
        }
        return true
    }

    override fun hashCode(): Int {
        // Follows the annotation hash rule: 127 times the member name's hash, XOR the value's
        // hash.
        val tmp1 = "value".hashCode() * 127
        val tmp2 = value.hashCode()
        return tmp1 xor tmp2
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=${value})"
    }

    override fun annotationType(): Class<out Annotation> {
        return AiToolDescription::class.java
    }
}

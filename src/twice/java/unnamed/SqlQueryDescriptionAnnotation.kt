/*
 * Holds a description text as a runtime object of the AiToolDescription annotation type, with
 * equality, hash and text following that annotation's rules.
 */
package unnamed

class SqlQueryDescriptionAnnotation(
    private val value: String,
) : AiToolDescription {
    override fun annotationType(): Class<out Annotation> {
        return AiToolDescription::class.java
    }

    override fun value(): String {
        return value
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) return false
        if (value() != other.value()) return false
        return true
    }

    /**
     * Follows the java.lang.annotation.Annotation rule for one member: (127 * "value".hashCode())
     * xor the value's hash.
     */
    override fun hashCode(): Int {
        return 0x7F * "value".hashCode() xor value.hashCode()
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=" + value + ")"
    }
}

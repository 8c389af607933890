/*
 * Implements the AiToolDescription annotation as a plain object, so a description can be attached
 * at runtime.
 */
package unnamed

class AiToolDescriptionImpl(
    override val value: String,
) : AiToolDescription {
    override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java
    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) return false
        if (value != other.value) return false
        return true
    }

    /**
     * This follows Annotation's single-member hash rule: 127 times the hash of "value", xor the
     * value's hash.
     */
    override fun hashCode(): Int = "value".hashCode() * 127 xor value.hashCode()
    override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"
}

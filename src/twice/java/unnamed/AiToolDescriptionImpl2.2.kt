/*
 * Runtime instance of the AiToolDescription annotation holding one string; equals accepts any
 * AiToolDescription with the same value, and hashCode uses the annotation rule: 127 times the
 * member name's hash, xor the value's hash.
 */
package unnamed

class AiToolDescriptionImpl2(
    private val value: String,
) : AiToolDescription {
    override fun value(): String = value

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) {
            return false
        }
        if (value() != other.value()) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = ("value".hashCode() * 127) xor value.hashCode()

    override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"

    override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java
}

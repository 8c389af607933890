/*
 * Implements the AiToolDescription annotation as a plain object holding value. It equals any
 * AiToolDescription with the same value, and it hashes as the Annotation contract requires: 127
 * times the member name's hash, xor the value's hash.
 */
package unnamed

class AiToolDescriptionImpl35(
    override val value: String
) : AiToolDescription {
    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int = ("value".hashCode() * 127) xor value.hashCode()

    override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=" + value + ")"

    override fun annotationType(): Class<out Annotation?> = AiToolDescription::class.java
}

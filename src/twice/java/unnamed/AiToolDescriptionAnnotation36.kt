/*
 * Implements the AiToolDescription annotation as an ordinary object that holds one string, so it
 * can be passed to pushAnnotation on a serial descriptor.
 */
package unnamed

class AiToolDescriptionAnnotation36(private val value: String) : AiToolDescription {
    override fun value(): String {
        return this.value
    }

    /**
     * Counts as equal to any AiToolDescription with the same value, whatever class implements it.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) return false
        if (this.value() != other.value()) return false
        return true
    }

    override fun hashCode(): Int {
        // Follows the Java annotation hash rule: 127 times the member name's hash, xor the value's
        // hash.
        return ("value".hashCode() * 127) xor value.hashCode()
    }

    override fun toString(): String {
        return StringBuilder()
            .append("@com.alravia.dbschema.ai.tool.schema.AiToolDescription")
            .append("(")
            .append("value=")
            .append(value)
            .append(")")
            .toString()
    }

    override fun annotationType(): Class<out Annotation> {
        return AiToolDescription::class.java
    }
}

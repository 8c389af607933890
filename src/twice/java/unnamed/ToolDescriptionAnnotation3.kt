/*
 * Implements AiToolDescription3 as a plain object holding one description string, so the
 * descriptor can attach it to an element like an annotation. Equality compares only value()
 * against any AiToolDescription3.
 */
package unnamed

class ToolDescriptionAnnotation3(value: String) : AiToolDescription3 {
    private val value: String

    init {
        this.value = value
    }

    override fun value(): String = value

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription3) return false
        if (value() != other.value()) return false
        return true
    }

    /**
     * Follows the Java annotation hash rule for one member: 127 times the member name's hash, xor
     * the value's hash.
     */
    override fun hashCode(): Int = ("value".hashCode() * 127) xor value.hashCode()

    override fun toString(): String = buildString {
        append("@")
        append("com.alravia.dbschema.ai.tool.schema.AiToolDescription")
        append("(")
        append("value=")
        append(value)
        append(")")
    }

    override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java
}

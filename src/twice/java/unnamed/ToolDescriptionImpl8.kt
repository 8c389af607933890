/*
 * Implements the AiToolDescription3 annotation interface as an ordinary class, so the serializer
 * descriptors can attach a description string to an element at runtime.
 */
package unnamed

public class ToolDescriptionImpl8(
    public override val `value`: String,
) : AiToolDescription3 {
    public override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java

    public override fun equals(other: Any?): Boolean {
        // Equality accepts any AiToolDescription3 with the same value, not just instances of this
        // class.
        if (other !is AiToolDescription3) {
            return false
        }
        if (value != other.value) {
            return false
        }
        return true
    }

    /**
     * Follows the java.lang.annotation.Annotation hash rule: 127 times the member name's hash, xor
     * the value's hash.
     */
    public override fun hashCode(): Int = (127 * "value".hashCode()) xor value.hashCode()

    public override fun toString(): String = buildString {
        append("@com.alravia.dbschema.ai.tool.schema.AiToolDescription")
        append('(')
        append("value=")
        append(value)
        append(')')
    }
}

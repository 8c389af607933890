/*
 * Implements AiToolDescription3 as a plain object holding one value string. It equals any
 * AiToolDescription3 with the same value and hashes as 127 times the hash of "value", xor the
 * value's hash.
 */
package unnamed

public class ToolDescriptionAnnotation7(
    public override val value: String,
) : AiToolDescription3 {
    public override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription3) {
            return false
        } else if (this.value != other.value) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = (127 * "value".hashCode()) xor this.value.hashCode()

    override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=${this.value})"
}

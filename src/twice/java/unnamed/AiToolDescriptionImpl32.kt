/*
 * Implements the AiToolDescription3 annotation as a plain object holding value; any
 * AiToolDescription3 with an equal value counts as equal.
 */
package unnamed

public class AiToolDescriptionImpl3(
    public override val value: String,
) : AiToolDescription3 {
    public override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription3) return false
        if (this.value != other.value) return false
        return true
    }

    /**
     * Follows the Annotation hash rule: 127 times the hash of the member name "value", xor the
     * value's hash.
     */
    public override fun hashCode(): Int = 127 * "value".hashCode() xor value.hashCode()

    public override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"

    public override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java
}

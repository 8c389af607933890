/*
 * Carries one description string as an AiToolDescription3 annotation instance, equal to any other
 * instance that has the same value.
 */
package unnamed

public class AiToolDescriptionImpl48(
    private val value: String,
) : AiToolDescription3 {
    public override fun value(): String = value

    public override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription3) return false
        if (this.value() != other.value()) return false
        return true
    }

    /**
     * Member name hash times 127, xor the value's hash, which is the annotation hashing rule.
     */
    public override fun hashCode(): Int = ("value".hashCode() * 127) xor value.hashCode()

    public override fun toString(): String =
        "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"

    public override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java
}

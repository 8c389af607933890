/*
 * Runtime instance of the AiToolDescription annotation, so serial descriptors can carry it as an
 * element annotation. Any AiToolDescription with the same value counts as equal.
 */
package unnamed

public class DescriptionAnnotation7(
    override val value: String,
) : AiToolDescription {
    public override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) {
            return false
        }
        return value == other.value
    }

    /**
     * Follows the java.lang.annotation.Annotation hash rule: 127 times the member name's hash, xor
     * the value's hash.
     */
    public override fun hashCode(): Int = ("value".hashCode() * 127) xor value.hashCode()

    public override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=" + value + ")"

    public override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java
}

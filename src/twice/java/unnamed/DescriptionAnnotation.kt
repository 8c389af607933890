/*
 * Implements AiToolDescription3 as an ordinary object carrying one description string, so code can
 * build the annotation at runtime with an annotation's equality, hashing and text form.
 */
package unnamed

public class DescriptionAnnotation(
    private val value: String,
) : AiToolDescription3 {
    public override fun value(): String = value

    public override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription3) {
            return false
        }
        if (value() != other.value()) {
            return false
        }
        return true
    }

    public override fun hashCode(): Int {
        var hash: Int = 0
        // Follows the Annotation hashCode rule: (127 × hash of the member name "value") xor hash
        // of the value; with one member the xor into 0 keeps that term as is.
        hash = hash xor (127 * ("value".hashCode()) xor value.hashCode())
        return hash
    }

    public override fun toString(): String =
            "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"

    public override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java
}

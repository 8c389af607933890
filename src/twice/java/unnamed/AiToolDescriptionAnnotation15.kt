/*
 * Holds one description string and acts as an AiToolDescription3 annotation instance in equality,
 * hashing, text form and annotationType.
 */
package unnamed

public class AiToolDescriptionAnnotation15(
    override val `value`: String
) : AiToolDescription3 {

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription3) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
      // Follows the annotation hash rule: 127 times the member name's hash, xor the value's hash.
      var result = 127 * ("value".hashCode()) xor value.hashCode()
      return result
    }

    public override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=${value})"

    public override fun annotationType(): Class<out kotlin.Annotation> = AiToolDescription3::class.java
}

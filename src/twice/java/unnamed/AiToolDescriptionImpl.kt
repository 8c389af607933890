/*
 * Carries one description string as an AiToolDescription3 annotation object, so serializer
 * descriptors can attach descriptions to elements at run time.
 */
package unnamed

public class AiToolDescriptionImpl(
  public override val value: String,
) : AiToolDescription3 {
    public override fun equals(other: kotlin.Any?): kotlin.Boolean {
        // Any AiToolDescription3 with the same value counts as equal, whichever class implements
        // it.
        if (other !is AiToolDescription3) return false
        if (this@AiToolDescriptionImpl.value != other.value) return false
        return true
    }

    public override fun hashCode(): kotlin.Int {
        var result = 0
        // Follows the annotation hash rule: 127 times the member name's hash, xor the value's
        // hash.
        result += (127 * "value".hashCode()) xor this@AiToolDescriptionImpl.value.hashCode()
        return result
    }

    public override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=${this@AiToolDescriptionImpl.value})"

    public override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java
}

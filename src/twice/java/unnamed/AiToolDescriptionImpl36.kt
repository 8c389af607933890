/*
 * Implements the AiToolDescription3 annotation as an ordinary object wrapping one string, which
 * drives its equality, hash and text.
 */
package unnamed

public class AiToolDescriptionImpl36(
  private val value: kotlin.String,
) : AiToolDescription3 {
  override fun value(): kotlin.String = value

  override fun equals(other: Any?): Boolean {
    if (other !is AiToolDescription3) return false
    if (this.value() != other.value()) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    var result = 0
    // Annotation hash rule per member: 127 times the name's hash, xor the value's hash; with one
    // member that is the whole result.
    result = result xor (127 * "value".hashCode() xor value.hashCode())
    return result
  }

  override fun toString(): kotlin.String =
      "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=" + value + ")"

  override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java
}

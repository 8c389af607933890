/*
 * Implements the AiToolDescription annotation as an ordinary object that holds one string, so
 * serializer descriptors can attach descriptions at runtime.
 */
package unnamed

public class AiToolDescriptionImpl10(
  private val `value`: String,
) : AiToolDescription {
  override fun value(): String = value

  override fun equals(other: Any?): Boolean {
    if (other !is AiToolDescription) return false
    if (value() != other.value()) return false
    return true
  }

  override fun hashCode(): Int {
    // Follows the Annotation hashCode rule: 127 times the member name's hash, xor the value's
    // hash.
    var result = 127 * "value".hashCode()
    result = result xor value.hashCode()
    return result
  }

  override fun toString(): String =
      "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"

  override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java
}

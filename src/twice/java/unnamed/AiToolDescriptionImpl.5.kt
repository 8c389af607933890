/*
 * Runtime instance of the AiToolDescription annotation holding one string; it equals any
 * AiToolDescription with the same value, as annotations compare by their members.
 */
package unnamed

public class AiToolDescriptionImpl(private val value: String) : AiToolDescription {
  override fun value(): String {
    return value
  }

  override fun equals(other: Any?): Boolean {
    if (other !is AiToolDescription) return false
    if (this.value() != other.value()) return false
    return true
  }

  override fun hashCode(): Int {
    // Follows the annotation hash rule: 127 times the member name's hash, xor the value's hash.
    return (127 * "value".hashCode()) xor value.hashCode()
  }

  override fun toString(): String {
    return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(" + "value=" + value + ")"
  }

  override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java
}

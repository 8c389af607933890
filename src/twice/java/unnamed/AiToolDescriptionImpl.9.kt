/*
 * Builds a runtime instance of the AiToolDescription annotation that carries one string, so
 * descriptor code can attach it as it would a real annotation. Equality accepts any
 * AiToolDescription whose value matches.
 */
package unnamed

internal class AiToolDescriptionImpl(value: String) : AiToolDescription {
  val value: String

  override fun value(): String {
    return this.value
  }

  override fun equals(other: Any?): Boolean {
    if (other !is AiToolDescription) return false
    if (this.value() != other.value()) return false
    return true
  }

  /**
   * Follows the annotation hash rule: 127 times the member name's hash, then xor the value's hash.
   * The xor applies after the multiplication.
   */
  override fun hashCode(): Int {
    var result = 0;
    result += 127 * "value".hashCode() xor this.value.hashCode()
    return result
  }

  override fun toString(): String {
    return "@" + "com.alravia.dbschema.ai.tool.schema.AiToolDescription" + "(value=" + this.value + ")"
  }

  override fun annotationType(): Class<out Annotation> {
    return AiToolDescription::class.java
  }

  init {
    this.value = value
  }
}

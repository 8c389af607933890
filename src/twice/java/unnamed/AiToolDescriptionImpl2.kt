/*
 * Runtime AiToolDescription2 annotation holding one text value, which is pushed onto serial
 * descriptor elements.
 */
package unnamed

class AiToolDescriptionImpl(
  override val value: String
) : AiToolDescription2 {
  override fun equals(other: Any?): Boolean {
    if (other !is AiToolDescription2) return false
    if (value != other.value) return false
    return true
  }

  /**
   * Annotation hash rule: 127 times the member name's hash, xor the value's hash.
   */
  override fun hashCode(): Int = 127 * "value".hashCode() xor value.hashCode()

  override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"

  override fun annotationType(): Class<out Annotation> = AiToolDescription2::class.java
}

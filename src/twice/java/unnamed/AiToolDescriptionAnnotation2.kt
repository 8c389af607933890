/*
 * Behaves exactly like AiToolDescriptionAnnotation: one string exposed as an AiToolDescription3,
 * then compared, hashed and printed by the annotation rules.
 */
package unnamed

class AiToolDescriptionAnnotation2(
  private val value: String,
) : AiToolDescription3 {
  override fun value(): String = value

  override fun equals(other: Any?): Boolean {
    // It is equal to any AiToolDescription3 holding the same value, including
    // AiToolDescriptionAnnotation instances.
    if (other !is AiToolDescription3) {
      return false
    }
    if (this.value() != other.value()) {
      return false
    }
    return true
  }

  override fun hashCode(): Int = 127 * "value".hashCode() xor value.hashCode()

  override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"

  override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java
}

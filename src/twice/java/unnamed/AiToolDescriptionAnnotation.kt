/*
 * Carries one string as an AiToolDescription3 instance, with equality, hash code and
 * annotationType following the java.lang.annotation.Annotation contract.
 */
package unnamed

class AiToolDescriptionAnnotation(
  private val value: String,
) : AiToolDescription3 {
  override fun value(): String = value

  override fun equals(other: Any?): Boolean {
    if (other !is AiToolDescription3) {
      return false
    }
    if (this.value() != other.value()) {
      return false
    }
    return true
  }

  /**
   * The hash is 127 times the hash of the member name "value", xor the value's hash.
   */
  override fun hashCode(): Int = 127 * "value".hashCode() xor value.hashCode()

  override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"

  override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java
}

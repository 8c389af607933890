/*
 * Carries one string as an AiToolDescription3 annotation object; equals matches any
 * AiToolDescription3 by value() alone.
 */
package unnamed

public class AiToolDescriptionAnnotation25(
  value: String,
) : AiToolDescription3 {
  private val value: String

  init {
    this.value = value
  }

  public override fun value(): String = this.value

  public override fun equals(other: Any?): Boolean {
    if (other !is AiToolDescription3) {
      return false
    }
    if (this.value() != (other.value())) {
      return false
    }
    return true
  }

  /**
   * Follows the java.lang.annotation.Annotation rule: 127 times the member name's hash, xor the
   * member value's hash.
   */
  public override fun hashCode(): Int = ("value".hashCode() * 127) xor value.hashCode()

  public override fun toString(): String =
      "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=${value})"

  public override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java
}

/*
 * Lets code build AiToolDescription values at runtime; equals matches any AiToolDescription with
 * an equal value, whether or not it is of this class.
 */
package unnamed

// Instance of the AiToolDescription annotation, pushed onto serial descriptors.
public class AiToolDescriptionAnnotation(
  public override val `value`: String,
) : AiToolDescription {
  override fun equals(other: Any?): Boolean {
    if (other !is AiToolDescription) {
      return false
    }

    if (this.value != (other.value)) {
      return false
    }

    return true
  }

  /**
   * Follows the annotation hash rule: 127 times the member name's hash, xor the member value's
   * hash.
   */
  override fun hashCode(): Int = 127 * "value".hashCode() xor
      value.hashCode()

  override fun toString(): String =
      "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=${value})"

  override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java
}

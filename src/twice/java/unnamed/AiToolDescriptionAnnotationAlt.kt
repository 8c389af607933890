/*
 * Implements AiToolDescription with one value; equals accepts any AiToolDescription with a
 * matching value, AiToolDescriptionAnnotation6 included.
 */
package unnamed

public class AiToolDescriptionAnnotationAlt(
  public override val `value`: String,
) : AiToolDescription {
  public override fun equals(other: Any?): Boolean {
    if (other !is AiToolDescription) return false

    if (this.`value` != other.value) return false

    return true
  }

  /**
   * Same formula as for annotations: 127 times the hash of the name, xor the value's hash.
   */
  public override fun hashCode(): Int = ("value".hashCode() * 127) xor this.`value`.hashCode()

  public override fun toString(): String =
      "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"

  public fun annotationType(): Class<out Annotation> = AiToolDescription::class.java
}

/*
 * Implements AiToolDescription as an ordinary class holding one value, with equals, hashCode and
 * toString shaped like an annotation's.
 */
package unnamed

public class AiToolDescriptionAnnotation6(
  public override val `value`: String,
) : AiToolDescription {
  public override fun equals(other: Any?): Boolean {
    if (other !is AiToolDescription) return false

    if (this.`value` != other.value) return false

    return true
  }

  /**
   * Annotation-style hash: 127 times the member name's hash, xor the value's hash.
   */
  public override fun hashCode(): Int = ("value".hashCode() * 127) xor this.`value`.hashCode()

  public override fun toString(): String =
      "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"

  public fun annotationType(): Class<out Annotation> = AiToolDescription::class.java
}

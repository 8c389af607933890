/*
 * Runtime instance of the AiToolDescription3 annotation that carries one description string, with
 * hashing done as java.lang.annotation.Annotation specifies for a single member.
 */
package unnamed

internal class AiToolDescriptionAnnotation(
  private val `value`: String,
) : AiToolDescription3 {
  public override fun value(): String = value

  /**
   * Equal to any AiToolDescription3 with the same value, whatever class implements it.
   */
  public override fun equals(other: Any?): Boolean = if
  (other !is AiToolDescription3) false else {
    if (value() != other.value()) return false
    true
  }

  public override fun hashCode(): Int = "value".hashCode() * 127 xor value.hashCode()

  public override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=${value})"

  public override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java
}

/*
 * Implements the AiToolDescription annotation as an ordinary class, so that serial descriptors can
 * carry it through pushAnnotation. Equality compares only value against any AiToolDescription, and
 * hashCode is 127 times the hash of the member name, xor the hash of value.
 */
package unnamed

public class AiToolDescriptionAnnotation30(
  override val `value`: String,
) : AiToolDescription,
    Annotation {
  public override fun toString(): String = """@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"""

  public override fun hashCode(): Int = (127 * "value".hashCode()) xor `value`.hashCode()

  public override fun equals(other: Any?): Boolean {
    if (other !is AiToolDescription) return false
    if (`value` != other.value) return false
    return true
  }

  public override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java
}

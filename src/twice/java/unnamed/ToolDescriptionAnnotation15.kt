/*
 * Supplies an AiToolDescription annotation instance carrying a text value, equal to any
 * AiToolDescription with the same value.
 */
package unnamed

public class ToolDescriptionAnnotation15(
  public override val `value`: String,
) : AiToolDescription {
  public override fun equals(other: Any?): Boolean {
    if (other !is AiToolDescription) return false

    if (`value` != other.`value`) return false

    return true
  }

  public override fun hashCode(): Int {
    var result = 0
    // Follows the Annotation hash rule: 127 times the member name's hash, xor the value's hash.
    result = result xor (127 * "value".hashCode()) xor `value`.hashCode()
    return result
  }

  public override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=${`value`})"

  public override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java
}

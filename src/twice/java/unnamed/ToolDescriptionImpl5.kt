/*
 * Holds one description string as an AiToolDescription3 value that AddressSerializer attaches to
 * descriptor elements; equality with any AiToolDescription3 goes by value() alone, and hashCode
 * follows the java.lang.annotation.Annotation member rule.
 */
package unnamed

/** Instance of the AiToolDescription annotation, as pushed onto descriptor elements. */
public class ToolDescriptionImpl5(
  private val `value`: String,
) : AiToolDescription3 {
  public override fun `value`(): String = value

  public override fun equals(other: Any?): Boolean {
    if(other !is AiToolDescription3) {
      return false
    }
    if(this.`value`() != other.`value`()) {
      return false
    }
    return true
  }

  public override fun hashCode(): Int = (127 * "value".hashCode()) xor value.hashCode()

  public override fun toString(): String =
      "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"

  public override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java
}

/*
 * Implements AiToolDescription as a plain object holding one description string, usable wherever
 * an annotation instance is needed. Equality checks only value against any AiToolDescription, and
 * hashCode uses the annotation formula: 127 times the hash of "value", XORed with the value's
 * hash.
 */
package unnamed

public class ToolDescriptionAnnotationCopy(
  public override val value: String,
) : AiToolDescription {
  public override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java
  
  public override fun equals(otherAnnotation: Any?): Boolean {
    if (otherAnnotation !is AiToolDescription) return false
    if (!(this.value == otherAnnotation.value)) return false
    return true
  }
  
  public override fun hashCode(): Int {
    var result = 0
    result = (127 * "value".hashCode()) xor value.hashCode()
    return result
  }

  public override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=" + value + ")"
}

/*
 * Implements AiToolDescription3 as a plain object that holds one description string.
 */
package unnamed

class ToolDescriptionAnnotation20(private val value: String) : AiToolDescription3 {

  override fun value(): String = value

  override fun equals(other: Any?): Boolean {
    // Any AiToolDescription3 with the same value counts as equal, whatever its class, so a
    // FieldDescriptionAnnotation3 with that text is equal as well.
    if (other !is AiToolDescription3) return false
    if (value() != other.value()) return false
    return true
  }

  override fun hashCode(): Int {
    return ("value".hashCode() * 127) xor value.hashCode()
  }

  override fun toString(): String {
    return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"
  }

  override fun annotationType(): Class<out AiToolDescription3> {
    return AiToolDescription3::class.java
  }
}

/*
 * Implements the AiToolDescription annotation as a plain object holding one description text,
 * which the FoundNode descriptor attaches to its elements.
 */
package unnamed

class AiToolDescriptionAnnotation18(
  override val value: String,
) : AiToolDescription {
  override fun equals(other: Any?): Boolean {
    // Any AiToolDescription with the same value compares equal, not only instances of this class.
    if (other !is AiToolDescription) return false
    if (this.value != other.value) return false
    return true
  }

  /**
   * Follows the annotation hash rule for one member: (127 × name hash) xor value hash.
   */
  override fun hashCode(): Int {
    var res = 0
    run {
    val fieldValue = this.value
    res = res.xor("value".hashCode() * 127)
    res = res.xor(fieldValue.hashCode())
    }
    return res
  }

  override fun toString() = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=" + value + ")"

  override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java
}

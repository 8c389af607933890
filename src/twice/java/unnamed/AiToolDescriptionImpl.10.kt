/*
 * Backs the AiToolDescription annotation with an ordinary object that is equal to any instance
 * with the same text.
 */
package unnamed

class AiToolDescriptionImpl(
  private val value_: String,
) : AiToolDescription {
  override fun value_(): String = value_

  override fun `equals`(other: Any?): Boolean {
    if (other !is AiToolDescription) return false
    if (this.value_() != other.value_()) return false
    return true
  }

  /**
   * Annotation hash rule for one member named "value": (127 × name hash) xor value hash.
   */
  override fun `hashCode`(): Int = 127 * "value".hashCode() xor value_.hashCode()

  override fun `toString`(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value_)"

  override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java
}

/*
 * Implements the AiToolDescription annotation as a plain object holding one string, equal to any
 * AiToolDescription with the same value.
 */
package unnamed

class AiToolDescriptionImpl(
  private val value: String,
) : AiToolDescription {
  public override fun value(): String = value

  override fun equals(other: Any?): Boolean {
    if (other !is AiToolDescription) return false
    if (value() != other.value()) return false
    return true
  }

  public override fun hashCode(): Int {
    var result: Int = 0
    val propValue: Int = value().hashCode()
    // Kotlin's xor binds looser than *, so this is (name hash * 127) xor value hash. The product
    // wraps: 111972721 * 127 becomes 1335633679.
    result = result xor ("value".hashCode() * 127 xor propValue)
    return result
  }

  public override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(" +
      "value=$value" +
      ")"

  public override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java
}

/*
 * A runtime instance of AiToolDescription that carries one text, so descriptors can hold it. It
 * equals any AiToolDescription with the same value.
 */
package unnamed

class DescriptionAnnotation4(
  private val value: String,
) : AiToolDescription {
  override fun value(): String = value

  override fun equals(other: Any?): Boolean {
    if (other !is AiToolDescription) {
      return false
    }
    if (!(this.value() == other.value())) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    var result = 0
    // Follows the java.lang.annotation.Annotation rule: 127 times the member name's hash, xor the
    // value's hash.
    result = result xor (127 * "value".hashCode() xor value.hashCode())
    return result
  }

  override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"

  override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java
}

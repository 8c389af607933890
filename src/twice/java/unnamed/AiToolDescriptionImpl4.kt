/*
 * Holds one string and acts as a runtime instance of the AiToolDescription3 annotation, which the
 * serializer descriptors attach to elements.
 */
package unnamed

/**
 * Runtime instance of the [AiToolDescription3] annotation.
 */
class AiToolDescriptionImpl4(
  /**
   * @see [AiToolDescription3.value]
   */
  override val `value`: String,
) : AiToolDescription3 {

  override fun equals(other: Any?): Boolean {
    if (other !is AiToolDescription3) return false
    if (this.value != other.value) return false
    return true
  }

  override fun hashCode(): Int {
    // Follows the Annotation hash rule for a single member: 127 times the member name's hash,
    // XORed with the value's hash.
    return "value".hashCode() * 127 xor this.value.hashCode()
  }

  override fun toString(): String {
    return """@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=${this.value})"""
  }

  override fun annotationType(): Class<out Annotation> {
    return AiToolDescription3::class.java
  }
}

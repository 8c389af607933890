/*
 * Implements the AiToolDescription3 annotation interface as a plain class holding one value, so
 * serial descriptors can carry descriptions.
 */
package unnamed

public class AiToolDescriptionAnnotation24(
  public override val value: String,
) : AiToolDescription3 {
  /**
   * Follows the Annotation hash rule: 127 times the member name's hash, XOR the value's hash.
   */
  public override fun hashCode(): Int = ((127 * "value".hashCode()) xor value.hashCode())

  public override fun equals(other: Any?): Boolean {
    if (other !is AiToolDescription3) {
      return false
    }
    if (this.value != other.value) {
      return false
    }
    return true
  }

  public override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"

  public fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java
}

/*
 * Implements the AiToolDescription annotation as an ordinary class that carries one string, so
 * serializer descriptors can attach it with pushAnnotation.
 */
package unnamed

public class AiToolDescriptionImpl51(
  private val value: `String`,
) : AiToolDescription {
  public override fun value(): `String` = value

  public override fun equals(other: Any?): Boolean {
    if (other !is AiToolDescription) return false
    if (this.value() != other.value()) return false
    return true
  }

  public override fun hashCode(): Int {
    // This follows the java.lang.annotation.Annotation rule: 127 times the member name's hash, xor
    // the value's hash.
    val result = "value".hashCode() * 127 xor this.value.hashCode()
    return result
  }

  public override fun toString(): String = "@"+"com.alravia.dbschema.ai.tool.schema.AiToolDescription"+"(" +
      "value=$value" +
      ")"

  public override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java
}

/*
 * Runtime value of the AiToolDescription3 annotation, holding one string. Equality, hashing and
 * annotationType follow java.lang.annotation.Annotation, so it matches any AiToolDescription3 with
 * the same value.
 */
package unnamed

/**
 * Runtime instance of the AiToolDescription annotation, as attached to serial descriptors.
 */
public class AiToolDescriptionImpl43(
  public override val `value`: String,
) : AiToolDescription3 {
  public override fun equals(other: Any?): Boolean {
    // Accepts any AiToolDescription3, not just this class, and compares only value.
    if (other !is AiToolDescription3) return false
    if (value != other.value) return false
    return true
  }

  public override fun hashCode(): Int {
    var result = 0
    // Follows the Annotation hash rule: 127 times the member name's hash, xor the value's hash;
    // with one member, xor onto 0 leaves that term unchanged.
    result = result xor (127 * "value".hashCode() xor value.hashCode())
    return result
  }

  public override fun toString(): String = buildString {
    append("@com.alravia.dbschema.ai.tool.schema.AiToolDescription(")
    append("value=")
    append(value)
    append(")")
  }

  public override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java
}

/*
 * Implements AiToolDescription3 as a plain object holding one description string, with equality
 * and hashing that follow the java.lang.annotation.Annotation rules.
 */
package unnamed

class FieldDescriptionAnnotation3(private val value: String) : AiToolDescription3 {

  override fun value(): String = value

  override fun equals(o: Any?): Boolean {
    if (o !is AiToolDescription3) return false
    if (value() != o.value()) return false
    return true
  }

  override fun hashCode(): Int {
    // Annotation hash rule: the member name's hash times 127, XORed with the value's hash.
    return ("value".hashCode() * 127) xor value.hashCode()
  }

  override fun toString(): String {
    return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"
  }

  override fun annotationType(): Class<out AiToolDescription3> {
    return AiToolDescription3::class.java
  }
}

/*
 * Implements the AiToolDescription annotation interface as a plain class holding one string, with
 * equals and hashCode following the java.lang.annotation.Annotation contract, so instances can be
 * pushed onto serial descriptors.
 */
package unnamed

class AiToolDescriptionAnnotation7(private val value: String) : AiToolDescription {
    override fun value(): String = value
    override fun annotationType(): Class<AiToolDescription> {
      return AiToolDescription::class.java
    }

    override fun equals(other: Any?): Boolean {
      if (other !is AiToolDescription) return false
      if ((this.value() != other.value())) return false
      return true
    }

    override fun hashCode(): Int {
      var result = 0
      result += (127 * "value".hashCode()) xor value.hashCode()
      return result
    }

    override fun toString(): String {
      return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=" + value + ")" }
  }

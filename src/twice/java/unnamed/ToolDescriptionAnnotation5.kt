/*
 * Implements the AiToolDescription annotation interface as an ordinary object holding one text, so
 * descriptors can carry tool descriptions. It equals any AiToolDescription with the same value.
 */
package unnamed

internal class ToolDescriptionAnnotation5(value: String) : AiToolDescription {
   override val value: String = value

   override fun annotationType(): Class<AiToolDescription> {
      return AiToolDescription::class.java
   }

   override fun equals(other: Any?): Boolean {
      if (other !is AiToolDescription) {
         return false
      } else if (value != other.value) {
         return false
      } else {
         return true
      }
   }

   override fun hashCode(): Int {
      // Computed as 127 times the member name's hash, xor the value's hash.
      return 127 * "value".hashCode() xor value.hashCode()
   }

   override fun toString(): String {
      return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=" + value + ")"
   }
}

/*
 * Implements the AiToolDescription annotation as an ordinary class holding one text value, so
 * serial descriptors can carry it at runtime.
 */
package unnamed

class AiToolDescriptionImpl46 (
   private val value: String
) : AiToolDescription {
   override fun value(): String = value
   override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java
   override fun equals(other: Any?): Boolean {
       if (other !is AiToolDescription) return false
       return value() == other.value()
   }
   override fun hashCode(): Int {
       // Follows the annotation hash rule: 127 times the member name's hash, xor the member
       // value's hash.
       return "value".hashCode() * 127 xor value.hashCode()
   }
   override fun toString(): String {
       return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(" +
               "value=$value" +
           ")"
   }
   }

/*
 * Implements the AiToolDescription annotation as an ordinary object, so serializers can attach
 * description text to descriptor elements at runtime. Equality, hashing and toString all depend
 * only on value.
 */
package unnamed

public class AiToolDescriptionImpl23(
  private val `value`: String,
) : AiToolDescription {
  override fun `value`(): String = value

  override fun equals(other: Any?): Boolean {
     if (other !is AiToolDescription) {
          return false;
    }
     if (!(`value`().equals(other.`value`()))) {
          return false;
    }
      return true;
   }

  override fun hashCode(): Int = ("value".hashCode() * 127) xor value.hashCode()

  override fun toString(): String = 
""+"@com.alravia.dbschema.ai.tool.schema.AiToolDescription"+"(value=$value)"

  override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java
}

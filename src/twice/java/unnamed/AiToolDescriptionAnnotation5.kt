/*
 * Implements AiToolDescription3 as a plain object that holds one string. It equals any
 * AiToolDescription3 whose value() matches, and its hash and text follow the annotation rules.
 */
package unnamed

class AiToolDescriptionAnnotation5(private val value: String) : AiToolDescription3 {

    override fun value(): String {
        return value
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription3) {
            return false
        }
        if (value() != other.value()) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Precedence gives (127 × hash of "value") xor hash of the value, which is the
        // java.lang.annotation.Annotation formula, so equal instances hash alike.
        return "value".hashCode() * 127 xor value.hashCode()
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=" + value + ")"
    }

    override fun annotationType(): Class<out Annotation?> {
        return AiToolDescription3::class.java
    }
}

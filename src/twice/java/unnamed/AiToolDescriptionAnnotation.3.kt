/*
 * Implements AiToolDescription as a plain object holding one string, so code can build the
 * annotation at run time, as the serializers here do when they describe elements.
 */
package unnamed

class AiToolDescriptionAnnotation(
    private val value: String,
) : AiToolDescription {
    override fun value(): String {
        return value
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) {
            return false
        }

        if (this.value() != other.value()) {
            return false
        }

        return true
    }

    /**
     * Follows the Annotation hash formula for a single member named value.
     */
    override fun hashCode(): Int {
        return "value".hashCode() * 127 xor value.hashCode()
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=${value})"
    }

    override fun annotationType(): Class<out Annotation> {
        return AiToolDescription::class.java
    }
}

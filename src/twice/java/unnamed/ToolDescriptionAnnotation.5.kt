/*
 * Stands for an AiToolDescription annotation carrying one text, as an ordinary object.
 */
package unnamed

class ToolDescriptionAnnotation(
    private val value: String,
) : AiToolDescription {
    override fun annotationType(): Class<out Annotation> {
        return AiToolDescription::class.java
    }

    override fun value(): String {
        return value
    }

    /**
     * Equal to any AiToolDescription with the same value, whichever class implements it.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) return false
        if (value() != other.value()) return false
        return true
    }

    /**
     * Matches the java.lang.annotation.Annotation hash for a single member named value.
     */
    override fun hashCode(): Int {
        return 0x7F * "value".hashCode() xor value.hashCode()
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=" + value + ")"
    }
}

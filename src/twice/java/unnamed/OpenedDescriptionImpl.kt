/*
 * Implements the AiToolDescription annotation as a plain object holding one string, so a
 * description can be pushed onto a serial descriptor element at runtime.
 */
package unnamed

class OpenedDescriptionImpl(
    private val value: String
) : AiToolDescription {
    override fun value(): String = value

    override fun equals(other: Any?): Boolean {
        // Equal to any AiToolDescription with the same value, whatever its implementing class.
        if (other !is AiToolDescription) return false
        return value() == other.value()
    }

    override fun hashCode(): Int {
        // Follows the annotation hash rule: 127 times the member name's hash, xor the value's
        // hash.
        var result = "value".hashCode() * 127
        result = result xor value.hashCode()
        return result
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(" +
            "value=$value)"
    }

    override fun annotationType(): Class<out Annotation> {
        return AiToolDescription::class.java
    }
}

/*
 * Represents an AiToolDescription annotation at runtime, carrying one string, so descriptors can
 * attach a description to projectId.
 */
package unnamed

class ProjectIdDescriptionImpl(
    private val value: String
) : AiToolDescription {
    override fun value(): String = value

    override fun equals(other: Any?): Boolean {
        // Compares only value, so it equals any AiToolDescription carrying the same text.
        if (other !is AiToolDescription) return false
        return value() == other.value()
    }

    override fun hashCode(): Int {
        // Uses the annotation hash formula: the hash of "value" times 127, xor the value's hash.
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

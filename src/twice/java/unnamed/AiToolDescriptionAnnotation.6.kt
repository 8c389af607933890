/*
 * Implements the AiToolDescription annotation as an ordinary object, so serializer descriptors can
 * attach a description at runtime.
 */
package unnamed

class AiToolDescriptionAnnotation(
    private val value: String,
) : AiToolDescription {
    override fun value(): String = value

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) return false
        if (value() != other.value()) return false
        return true
    }

    override fun hashCode(): Int {
        // Infix xor binds looser than *, so this is (127 * name hash) xor value hash, the hash the
        // Annotation interface specifies.
        return 127 * "value".hashCode() xor value.hashCode()
    }

    override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"

    override fun annotationType(): Class<out Annotation?> = AiToolDescription::class.java
}

/*
 * Implements the annotation interface as a plain object, so a description can be pushed onto
 * serializer descriptors at runtime.
 */
package unnamed

/** Runtime instance of [AiToolDescriptionAnnotation] carrying a description text. */
class AiToolDescription(
    override val value: String,
) : AiToolDescriptionAnnotation {
    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescriptionAnnotation) {
            return false
        }
        return value == other.value
    }

    /**
     * Follows the annotation hash rule: 127 times the member name's hash, xor the value's hash.
     */
    override fun hashCode(): Int = "value".hashCode() * 127 xor value.hashCode()

    override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"

    fun annotationType(): Class<out Annotation> = AiToolDescriptionAnnotation::class.java
}

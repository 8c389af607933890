/*
 * Implements the annotation interface AiToolDescription3 as a plain class holding one string.
 * Equality with any AiToolDescription3 depends only on value.
 */
package unnamed

class AiToolDescriptionImpl47(
    override val `value`: String,
) : AiToolDescription3 {
    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription3) {
            return false
        }
        return value == other.value
    }

    /**
     * Kotlin parses this as (127 * name hash) xor value hash, the annotation hash rule for one
     * member named value.
     */
    override fun hashCode(): Int = 127 * "value".hashCode() xor value.hashCode()

    override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"

    override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java
}

/*
 * Stands in at runtime for the AiToolDescription3 annotation with a given value, so a descriptor
 * can carry an element description.
 */
package unnamed

class DescriptionAnnotation5(override val value: String) : AiToolDescription3 {
    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription3) return false
        if (this.value != other.value) return false
        return true
    }

    /**
     * This follows the java.lang.annotation.Annotation hash rule for one member: (127 times the
     * hash of the name "value") xor the value's hash.
     */
    override fun hashCode(): Int = 127 * "value".hashCode() xor value.hashCode()

    override fun toString() =
        "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"

    override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java
}

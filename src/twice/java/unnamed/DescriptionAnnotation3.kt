/*
 * Implements the AiToolDescription3 annotation interface as a plain class holding one string
 * value, so descriptors can carry it.
 */
package unnamed

internal class DescriptionAnnotation3(private val value: String) : AiToolDescription3 {
    override fun value() = value

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription3) return false
        if (value != other.value()) return false
        return true
    }

    override fun hashCode(): Int {
        // Follows the java.lang.annotation.Annotation hashCode rule: 127 times the member name's
        // hash, XORed with the value's hash.
        val nameHash: Int = "value".hashCode()
        return 127 * nameHash xor value.hashCode()
    }

    override fun toString() = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=" + value + ")"

    override fun annotationType(): Class<out Annotation> {
        return AiToolDescription3::class.java
    }
}

/*
 * Implements the AiToolDescription3 annotation interface as a plain object, so descriptor code can
 * attach a description text, as QueryRowsSerializer does.
 */
package unnamed

/** An instance of the [AiToolDescription3] annotation carrying [value]. */
internal class ToolDescriptionAnnotation21(private val value: String) : AiToolDescription3 {
    override fun value(): String = value

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription3) return false
        if (value() != other.value()) return false
        return true
    }

    /**
     * Mixes the member name's hash with the value's hash, so equal values give equal hashes.
     */
    override fun hashCode(): Int = "value".hashCode() * 127 xor value.hashCode()

    override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"

    override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java
}

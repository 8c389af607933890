/*
 * Implements the AiToolDescription annotation as an ordinary class, so an instance holding a
 * description string can be built at runtime.
 */
package unnamed

class ToolDescriptionImpl3(
    private val value: String
) : AiToolDescription {
    override fun value() = this.value

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) return false
        if (this.value != other.value()) return false
        return true
    }
    override fun hashCode(): Int {
        // Follows the java.lang.annotation.Annotation hash rule for a single member named value.
        return ("value".hashCode() * 127) xor this.value.hashCode()
    }
    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=${this.value})"
    }
    override fun annotationType(): Class<out Annotation> {
        return AiToolDescription::class.java
    }
}

/*
 * Runtime instance of AiToolDescription3 holding one text value. It equals any AiToolDescription3
 * with the same value. Its hash is 127 times the hash of the member name "value", xor the text's
 * hash, the rule Java annotations follow.
 */
package unnamed

class ToolDescriptionAnnotation18(private val text: String) : AiToolDescription3 {
    override fun value(): String = text
    override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java
    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription3) return false
        if (value() != other.value()) return false
        return true
    }
    override fun hashCode(): Int {
        return "value".hashCode() * 127 xor text.hashCode()
    }
    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$text)"
    }
}

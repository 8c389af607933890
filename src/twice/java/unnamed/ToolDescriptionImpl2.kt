/*
 * Carries one string as an AiToolDescription3 value, such as the description pushed onto projectId
 * in TableDeleteArgumentsSerializer. equals accepts any AiToolDescription3 with the same value.
 */
package unnamed

class ToolDescriptionImpl2(private val value: String) : AiToolDescription3 {

    override fun value(): String {
        return value
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription3) {
            return false
        }
        if ((value() != other.value())) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = 0
        // Because times binds tighter than xor, this computes (127 times the member name's hash)
        // xor the value's hash, the annotation hash formula for one member.
        result += 127 * "value".hashCode() xor value.hashCode()
        return result
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=${value})"
    }

    override fun annotationType(): Class<out Annotation> {
        return AiToolDescription3::class.java
    }
}

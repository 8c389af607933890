/*
 * Implements the annotation interface `AiToolDescription3` as a value object over one string,
 * comparing equal to any `AiToolDescription3` with the same `value()`.
 */
package unnamed

internal class AiToolDescriptionImpl28(
    private val value: String,
) : AiToolDescription3 {

    override fun value(): String {
        return value
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription3) return false
        if (this.value() != other.value()) return false
        return true
    }

    override fun hashCode(): Int {
        var hc = 0
        // This follows the annotation hash rule: 127 times the member name's hash, xor the member
        // value's hash.
        hc = hc xor (127 * "value".hashCode() xor value.hashCode())
        return hc
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("@com.alravia.dbschema.ai.tool.schema.AiToolDescription")
        sb.append("(")
        sb.append("value=").append(value)
        sb.append(")")
        return sb.toString()
    }

    public override fun annotationType(): Class<out Annotation> {
        return AiToolDescription3::class.java
    }
}

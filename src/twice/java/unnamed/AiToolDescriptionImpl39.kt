/*
 * Holds one string as a runtime instance of the AiToolDescription annotation, and compares equal
 * to any AiToolDescription with the same value().
 */
package unnamed

class AiToolDescriptionImpl39(private val value: String) : AiToolDescription {
    override fun value(): String = value

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) return false

        if (this.value() != other.value()) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var hc = 0
        // Follows the Annotation hashCode rule: 127 times the member name's hash, xor the value's
        // hash.
        hc = hc xor (127 * "value".hashCode() xor this.value.hashCode())
        return hc
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"
    }

    override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java
}

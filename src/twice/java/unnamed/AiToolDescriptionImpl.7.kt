/*
 * Implements the AiToolDescription annotation as an ordinary object, so descriptor code can attach
 * a description string at runtime.
 */
package unnamed

class AiToolDescriptionImpl(override val value: String) : AiToolDescription {
    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) return false
        if (!(this.value == other.value)) return false
        return true
    }

    override fun hashCode(): Int {
        // Follows the annotation hashing rule: 127 times the member name's hash, xor the value's
        // hash.
        var result = 127 * "value".hashCode() xor value.hashCode()
        return result
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(" + "value=" + value + ')'
    }

    override fun annotationType(): Class<out Annotation> {
        return AiToolDescription::class.java
    }
}

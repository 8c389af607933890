/*
 * Holds one description string as an AiToolDescription annotation instance that equals any
 * AiToolDescription with the same value and reports that annotation type.
 */
package unnamed

class AiToolDescriptionImpl40(value: String) : AiToolDescription {
    override val value: String

    init {
        this.value = value
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) {
            return false
        } else if (this.value == other.value) {
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // Annotation hash rule: 127 times the member name's hash, xor the value's hash.
        return 127 * "value".hashCode() xor this.value.hashCode()
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"
    }

    override fun annotationType(): Class<out Annotation?> {
        return AiToolDescription::class.java
    }
}

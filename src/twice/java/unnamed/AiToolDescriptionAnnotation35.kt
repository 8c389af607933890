/*
 * Annotation instance of AiToolDescription, carrying a value text. It compares equal to any
 * AiToolDescription that has the same value.
 */
package unnamed

class AiToolDescriptionAnnotation35(override val value: String) : AiToolDescription {
    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) {
            return false
        }
        if (value != other.value) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Follows the annotation hash rule: 127 times the member name's hash, combined by xor with
        // the value's hash.
        return 127 * "value".hashCode() xor value.hashCode()
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"
    }

    override fun annotationType(): Class<out Annotation> {
        return AiToolDescription::class.java
    }
}

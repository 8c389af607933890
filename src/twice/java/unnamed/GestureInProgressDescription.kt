/*
 * Implements the AiToolDescription annotation as a plain class, so the GestureInProgress
 * descriptor can carry the text describing its tool element.
 */
package unnamed

class GestureInProgressDescription(
    override val value: String,
) : AiToolDescription {
    /**
     * Accepts any AiToolDescription with the same value, including a real annotation instance, not
     * only this class.
     */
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
        return 127 * "value".hashCode() xor value.hashCode()
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"
    }

    override fun annotationType(): Class<out Annotation> {
        return AiToolDescription::class.java
    }
}

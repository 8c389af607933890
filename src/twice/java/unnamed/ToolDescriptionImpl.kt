/*
 * Runtime AiToolDescription annotation value holding a single description string.
 */
package unnamed

class ToolDescriptionImpl(override val value: String) : AiToolDescription {
    /**
     * This equals any AiToolDescription whose value string is equal, whatever its class.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) return false
        if (value != other.value) return false
        return true
    }

    /**
     * Single-member annotation hash: 127 times the hash of "value", xor the value's own hash.
     */
    override fun hashCode(): Int = (127 * "value".hashCode()) xor value.hashCode()

    override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"

    override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java
}

/*
 * Implements the AiToolDescription annotation as an ordinary object, so descriptions can be
 * attached to descriptors at runtime.
 */
package unnamed

class ToolDescriptionAnnotation(override val value: String) : AiToolDescription {

    /**
     * Equal to any AiToolDescription with the same value, whatever its class.
     */
    override fun equals(other: Any?): Boolean {
        if (other is AiToolDescription) {
            val value1 = value
            val value2 = other.value
            if (value1 != value2) {
                return false
            }
        } else {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Follows the java.lang.annotation.Annotation hash rule for a single member named value.
        return 127.times("value".hashCode()) xor value.hashCode()
    }

    override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"

    override fun annotationType(): Class<out Annotation?> = AiToolDescription::class.java
}

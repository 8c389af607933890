/*
 * Runtime instance of AiToolDescription, used to attach description text to serial descriptor
 * elements; it equals any AiToolDescription with the same value.
 */
package unnamed

import com.alravia.dbschema.ai.tool.schema.AiToolDescription

class ToolDescriptionAnnotation(
    public override val `value`: String,
) : AiToolDescription {
    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        // Follows the annotation hash rule: (127 * member name hash) xor value hash, where * binds
        // tighter than xor.
        return 127 * "value".hashCode() xor value.hashCode()
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"
    }

    public override fun annotationType(): Class<out AiToolDescription> = AiToolDescription::class.java
}

/*
 * Implements the AiToolDescription3 annotation interface as a plain class holding one value, so
 * DiagramMoveItemsArgumentsSerializer can attach descriptions to serial elements; it equals any
 * AiToolDescription3 with the same value, whatever its class.
 */
package unnamed

internal class AiToolDescriptionImpl49(override val value: String) : AiToolDescription3 {
    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription3) return false
        if (value != other.value) return false
        return true
    }

    /**
     * Follows the java.lang.annotation.Annotation hashCode rule: 127 times the member name's hash,
     * xor the value's hash.
     */
    override fun hashCode(): Int {
        var result = 127 * "value".hashCode() xor value.hashCode()
        return result
    }

    override fun toString(): String {
		return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=" + value + ")"
	}

    override fun annotationType(): Class<out Annotation> {
        return AiToolDescription3::class.java
    }
}

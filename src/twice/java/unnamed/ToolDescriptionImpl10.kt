/*
 * Carries one description value as an AiToolDescription3 object, with equality and hashing as
 * java.lang.annotation.Annotation defines them.
 */
package unnamed

class ToolDescriptionImpl10(
    override val value: String
) : AiToolDescription3 {
    override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription3) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash is 127 times the member name's hash, xor the value's hash, as that contract
        // requires.
        var result = 127 * "value".hashCode() xor value.hashCode()
        return result
    }

    override fun toString(): String =
        "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"
}

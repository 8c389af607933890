/*
 * Implements the AiToolDescription annotation as an ordinary object holding one text, so a
 * descriptor can carry it. It equals any AiToolDescription whose value matches.
 */
package unnamed

class SchemaRenameProjectIdDescription(private val value: String) : AiToolDescription {

    override fun value(): String {
        return value
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) {
            return false
        }
        return value() == other.value()
    }

    override fun hashCode(): Int {
        // Follows the Annotation hash rule: 127 times the member name's hash, xor the value's
        // hash.
        return "value".hashCode() * 127 xor value.hashCode()
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"
    }

    override fun annotationType(): Class<out Annotation> {
        return AiToolDescription::class.java
    }
}

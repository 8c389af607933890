/*
 * Builds an AiToolDescription annotation instance at runtime from one string, with equality and
 * hash code following the rules for annotations.
 */
package unnamed

class AiToolDescriptionImpl(
    private val value: String,
) : AiToolDescription {
    override fun value(): String = value

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) {
            return false
        }
        return value() == other.value()
    }

    /**
     * Annotation hash rule: the member name's hash times 127, xor the value's hash.
     */
    override fun hashCode(): Int = "value".hashCode() * 127 xor value.hashCode()

    override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"

    override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java
}

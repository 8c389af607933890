/*
 * Holds one description string as an AiToolDescription3 annotation instance, for attaching to
 * serial descriptor elements.
 */
package unnamed

class InfoDescriptionAnnotation(private val value: String) : AiToolDescription3 {
    override fun value(): String = value
    override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java

    override fun equals(other: Any?): Boolean = other is AiToolDescription3 && value == other.value()
    /**
     * Annotation's hash rule: 127 times the member name's hash, xor the value's hash.
     */
    override fun hashCode(): Int = 127 * "value".hashCode() xor value.hashCode()
    override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"
}

/*
 * Carries one description string as an AiToolDescription3 annotation instance, which
 * ChooserFilterSerializer attaches to its elements.
 */
package unnamed

class ToolDescriptionAnnotation14(private val value: String) : AiToolDescription3 {
    override fun value(): String = value
    override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java

    /**
     * Equal to any AiToolDescription3 with the same value, whichever class implements it.
     */
    override fun equals(other: Any?): Boolean = other is AiToolDescription3 && value == other.value()
    override fun hashCode(): Int = 127 * "value".hashCode() xor value.hashCode()
    override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"
}

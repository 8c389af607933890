/*
 * Supplies an AiToolDescription annotation instance whose only member is the description text, for
 * pushing onto descriptor elements.
 */
package unnamed

class DescriptionAnnotation(private val value: String) : AiToolDescription {
    override fun value(): String = value

    override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) return false
        return value == other.value()
    }

    /**
     * Computed as (127 * "value" hash) xor the text's hash, which agrees with equals comparing
     * only value().
     */
    override fun hashCode(): Int = 127 * "value".hashCode() xor value.hashCode()

    override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"
}

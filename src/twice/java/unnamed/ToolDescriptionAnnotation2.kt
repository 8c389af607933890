/*
 * Implements AiToolDescription3 as an ordinary object carrying one description string, equal to
 * any other such annotation with the same value.
 */
package unnamed

internal class ToolDescriptionAnnotation2(private val value: String) : AiToolDescription3 {
    override fun value() = value

    override fun equals(other: Any?): Boolean =
        other is AiToolDescription3 &&
        (value() == other.value())

    /**
     * Uses the Annotation hashCode rule for one member, 127 times the hash of "value", xor the
     * value's hash.
     */
    override fun hashCode(): Int =
        (127 * "value".hashCode()) xor value.hashCode()

    override fun toString(): String =
        "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(" +
        "value=$value" +
        ")"

    override fun annotationType(): Class<out Annotation> =
        AiToolDescription3::class.java
}

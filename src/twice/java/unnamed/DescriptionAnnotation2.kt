/*
 * Implements the AiToolDescription3 annotation interface as a plain object holding one description
 * string, compared to others by value alone.
 */
package unnamed

internal class DescriptionAnnotation2(private val value: String) : AiToolDescription3 {
    override fun value() = value

    override fun equals(other: Any?): Boolean =
        other is AiToolDescription3 &&
        (value() == other.value())

    /**
     * This is 127 times the member name's hash, xor the value's hash, which is the
     * java.lang.annotation.Annotation hashCode formula for one member.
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

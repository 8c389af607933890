/*
 * Holds one description string as an AiToolDescription instance that serial descriptors can carry
 * as element metadata.
 */
package unnamed

public class AiToolDescriptionImpl(
    private val value: String,
) : AiToolDescription {
    override fun value(): String =
        value

    override fun equals(other: Any?): Boolean =
        other is AiToolDescription &&
            value() == other.value()

    /**
     * Follows the annotation hash rule: 127 times the member name's hash, xor the value's hash.
     */
    override fun hashCode(): Int =
        ((127 * "value".hashCode()) xor value.hashCode())

    override fun toString(): String =
        "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(" +
            "value=" + value + ")"

    override fun annotationType(): Class<out Annotation> =
        AiToolDescription::class.java

}

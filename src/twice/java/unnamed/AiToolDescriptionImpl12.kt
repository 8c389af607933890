/*
 * Holds one string as a runtime instance of the AiToolDescription annotation, with equals,
 * hashCode and toString shaped as java.lang.annotation.Annotation specifies.
 */
package unnamed

internal class AiToolDescriptionImpl12(
    private val value: String,
) : AiToolDescription {
    override fun value(): String = value

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) return false
        if (this.value != other.value()) return false
        return true
    }

    override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java

    override fun hashCode(): Int {
        // Annotation rule for a single member: (127 times the member name's hash) xor the value's
        // hash.
        return (127 * "value".hashCode()) xor value.hashCode()
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(" + "value=$value" + ")"
    }
}

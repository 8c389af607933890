/*
 * Implements AiToolDescription as a plain object so a description can be pushed onto serial
 * descriptors at runtime.
 */
package unnamed

internal class ToolDescriptionAnnotation(override val value: String) :
    AiToolDescription {

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) return false
        if (value != other.value) return false
        return true
    }

    /**
     * Equal to 127 times the member name's hash, xor the value's hash, as
     * java.lang.annotation.Annotation specifies.
     */
    override fun hashCode(): Int = 127 * "value".hashCode() xor value.hashCode()

    override fun toString(): String =
        "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(" + "value=$value" + ")"

    override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java
}

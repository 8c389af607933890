/*
 * Implements the AiToolDescription annotation as a plain object holding one value, so descriptors
 * can attach it with pushAnnotation. equals, hashCode and toString follow the
 * java.lang.annotation.Annotation contract for a single member named value.
 */
package unnamed

class AiToolDescriptionImpl16(value: String) : AiToolDescription {

    override val value: String = value

    override fun annotationType(): Class<out Annotation> =
        AiToolDescription::class.java

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) {
            return false
        }
        if (this.value != other.value) {
            return false
        }
        return true
    }

    override fun hashCode(): Int =
        (127 * "value".hashCode()) xor this.value.hashCode()

    override fun toString(): String =
        "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(" +
            "value=" + value +
        ")"
}

/*
 * Implements the AiToolDescription annotation as a plain object that carries one string, so
 * serializer descriptors can attach it. equals accepts any AiToolDescription, and hashCode and
 * toString follow the single-member annotation form.
 */
package unnamed

class AiToolDescriptionAnnotation(
    override val value: String,
) : AiToolDescription {
    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) return false
        if (this.value != other.value) return false
        return true
    }
    override fun hashCode(): Int {
        return 127 * "value".hashCode() xor this.value.hashCode()
    }
    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=" + this.value + ")"
    }
    override fun annotationType(): Class<out Annotation> {
        return AiToolDescription::class.java
    }
};

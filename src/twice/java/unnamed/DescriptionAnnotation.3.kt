/*
 * An AiToolDescription implemented as a plain class, so that serializer descriptors can push it as
 * an annotation. equals accepts any AiToolDescription with the same value. hashCode follows the
 * Annotation formula of 127 times the member-name hash, XOR the value hash.
 */
package unnamed

class DescriptionAnnotation(override val value: String) : AiToolDescription {
    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) return false
        if (this.value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        var result = "value".hashCode() * 127
        result = result xor this.value.hashCode()
        return result
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"
    }

    override fun annotationType(): Class<out Annotation> {
        return AiToolDescription::class.java
    }
}

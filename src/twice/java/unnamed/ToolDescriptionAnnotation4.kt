/*
 * Implements the AiToolDescription annotation interface as a plain object holding one string, for
 * use in serializer descriptors. equals compares value() with any AiToolDescription, and hashCode
 * follows the java.lang.annotation.Annotation member formula.
 */
package unnamed

class ToolDescriptionAnnotation4(private val value: String) : AiToolDescription {

    override fun annotationType(): Class<out Annotation?> {
        return AiToolDescription::class.java
    }

    override fun value(): String {
        return value
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) return false

        return this.value() == other.value()
    }

    override fun hashCode(): Int {
        return 127 * "value".hashCode() xor value.hashCode()
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"
    }
}

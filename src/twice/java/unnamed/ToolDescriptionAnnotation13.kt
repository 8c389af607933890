/*
 * Acts at runtime as an AiToolDescription3 annotation instance that carries one description text.
 */
package unnamed

class ToolDescriptionAnnotation13(
    override val value: String
) : Annotation, AiToolDescription3 {
    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription3) return false
        if (this.value != other.value) return false
        return true
    }

    /**
     * This follows the java.lang.annotation.Annotation hash rule for a single member named value.
     */
    override fun hashCode(): Int {
        return "value".hashCode() * 127 xor value.hashCode()
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(" +
        "value=$value" +
        ")"
    }
    override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java
}

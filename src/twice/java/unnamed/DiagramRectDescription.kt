/*
 * Implements the AiToolDescription annotation interface as an ordinary class, so a description can
 * be created at runtime. Its equals, hashCode and toString follow the Java annotation rules for a
 * single member named value. It is equal to any AiToolDescription that has the same value.
 */
package unnamed

class DiagramRectDescription(override val value: String) : AiToolDescription {
    override fun toString(): String =
        "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=" + value + ")"

    override fun hashCode(): Int = (127 * "value".hashCode()) xor value.hashCode()

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription)
            return false
        if (value != other.value)
            return false
        return true
    }

    override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java
}

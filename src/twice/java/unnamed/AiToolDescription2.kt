/*
 * Lets a runtime value stand in for the AiToolDescription annotation, comparing equal to any
 * instance with the same value.
 */
package unnamed

/** Runtime instance of [AiToolDescription], as pushed onto a serial descriptor. */
class AiToolDescription2(override val value: String) : AiToolDescription {
    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) return false
        if (value != other.value) return false
        return true
    }
    /**
     * Follows the java.lang.annotation.Annotation hash rule for one member named value.
     */
    override fun hashCode(): Int {
        return (127 * "value".hashCode()) xor value.hashCode()
    }
    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(" + "value=$value" + ')'
    }
    override fun annotationType(): Class<out Annotation> {
        return AiToolDescription::class.java
    }
}

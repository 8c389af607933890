/*
 * Runtime instance of the AiToolDescription annotation carrying one description string, used on
 * serializer descriptor elements.
 */
package unnamed

class FieldDescriptionAnnotation(override val value: String) : AiToolDescription {
    /**
     * Equality is by value alone, so this equals any AiToolDescription implementation with the
     * same string.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) return false
        if (value != other.value) return false
        return true
    }
    
    /**
     * Follows the annotation hash rule for its single member: (127 * "value".hashCode()) xor the
     * value's hash.
     */
    override fun hashCode(): Int = (127 * "value".hashCode()) xor value.hashCode()
    
    override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"
    
    override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java
}

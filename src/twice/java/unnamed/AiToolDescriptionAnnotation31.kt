/*
 * Implements the AiToolDescription annotation as an ordinary class holding one text value, so
 * instances can be pushed onto serial descriptor elements; equality accepts any AiToolDescription
 * with the same value.
 */
package unnamed

class AiToolDescriptionAnnotation31(public override val value: kotlin.String) : AiToolDescription {

    public override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) return false
        if (this.value != other.value) return false
        return true
    }

    /**
     * Follows the Annotation hashCode rule for one member, (127 times the member name's hash) xor
     * the value's hash, so equal annotations hash alike.
     */
    public override fun hashCode(): Int {
        var result = 0
        result = result xor ("value".hashCode() * 127)
        result = result xor (value.hashCode())
        return result
    }

    public override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"
    }

    public override fun annotationType(): Class<out kotlin.Annotation> {
        return AiToolDescription::class.java
    }
}

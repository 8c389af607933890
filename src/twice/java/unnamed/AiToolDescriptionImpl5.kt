/*
 * Builds AiToolDescription3 annotation instances at run time around one description text; equality
 * compares only value, against any AiToolDescription3.
 */
package unnamed

class AiToolDescriptionImpl5(_value: String) : Annotation, AiToolDescription3 {
    override val value: String = _value

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription3) return false
        if (value != other.value) return false
        return true
    }

    /**
     * Annotation hash rule for one member: 127 times the member name's hash, then xor the value's
     * hash.
     */
    override fun hashCode(): Int = "value".hashCode() * 127 xor value.hashCode()

    override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"

    override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java
}

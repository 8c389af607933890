/*
 * Runtime instance of the AiToolDescription3 annotation holding one string, which the serializers'
 * descriptors attach to their elements.
 */
package unnamed

class AiToolDescriptionImpl6(public override val value: String) : AiToolDescription3 {
    override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java
    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription3) {
            return false
        }
        if (value != other.value) {
            return false
        }
        return true
    }
    override fun hashCode(): Int {
        // Follows the annotation hashCode rule: 127 times the member name's hash, xor the member
        // value's hash.
        var result = (127 * "value".hashCode()) xor value.hashCode()
        return result
    }
    override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"
}

/*
 * Runtime instance of the AiToolDescription3 annotation holding one string value. Equality
 * compares value against any AiToolDescription3, and hashCode follows the annotation rule: 127
 * times the member name's hash, xor the value's hash.
 */
package unnamed

class AiToolDescriptionImpl25(private val value: String) : AiToolDescription3 {

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription3) return false
        if (this.value() != other.value()) return false
        return true
    }

    override fun hashCode(): Int {
        return (127 * "value".hashCode()) xor value.hashCode()
    }

    override fun value(): String = value

    override fun toString(): String =
        "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(" +
                "value=" + value +
                ")"

    override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java
}

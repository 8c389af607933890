/*
 * Builds AiToolDescription annotation instances at runtime, each carrying one text value for
 * serializer descriptors to attach.
 */
package unnamed

class ToolDescriptionImpl6(public override val `value`: String) : AiToolDescription {

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) return false
        if (`value` != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        // Annotation hash rule: 127 times the member name's hash, xor the value's hash.
        return ("value".hashCode() * 127) xor `value`.hashCode()
    }

    override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=${`value`})"

    override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java
}

/*
 * Implements the AiToolDescription3 annotation interface as a plain class that holds one string,
 * so that serializer descriptors can attach tool descriptions at runtime.
 */
package unnamed

public class AiToolDescriptionImpl44(
    override val `value`: String,
) : AiToolDescription3 {
    public override fun `equals`(other: Any?): Boolean {
        if (other !is AiToolDescription3) return false
        if (`value` != other.`value`) return false
        return true
    }

    public override fun `hashCode`(): Int {
        // The member name's hash is multiplied by 127 and xor-ed with the value's hash. Equal
        // values therefore hash alike.
        var result = "value".hashCode()
        result = result * 127 xor `value`.hashCode()
        return result
    }

    public override fun `toString`(): String = buildString {
        append("@com.alravia.dbschema.ai.tool.schema.AiToolDescription")
        append("(")
        append("value=")
        append(value)
        append(")")
    }

    public override fun annotationType(): Class<out Annotation> = AiToolDescription3::class.java
}

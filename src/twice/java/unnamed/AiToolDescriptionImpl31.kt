/*
 * Hand-built instance of the AiToolDescription3 annotation holding one string; serializer
 * descriptors use it to attach a description to an element.
 */
package unnamed

public class AiToolDescriptionImpl31(private val value: String) : AiToolDescription3 {
    public override fun value(): String = value

    public override fun equals(other: Any?): Boolean {
        // Accepts any AiToolDescription3, not only this class, and compares just value.
        if (other !is AiToolDescription3) {
            return false
        }
        if (this.value() != other.value()) {
            return false
        }
        return true
    }

    public override fun hashCode(): Int {
        var result = 0
        // One member, so (127 * member-name hash) xor value hash equals the annotation hash sum.
        result = result xor (127 * "value".hashCode() xor this.value.hashCode())
        return result
    }

    public override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=" + this.value + ")"
    }

    override fun annotationType(): java.lang.Class<out Annotation> {
        return AiToolDescription3::class.java
    }
}

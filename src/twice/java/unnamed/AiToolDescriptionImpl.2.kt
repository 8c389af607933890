/*
 * Provides a runtime AiToolDescription annotation instance that holds one text value. Equality
 * accepts any AiToolDescription with the same value. hashCode follows the annotation rule of 127
 * times the member name's hash, xored with the value's hash.
 */
package unnamed

public class AiToolDescriptionImpl(value: String) : AiToolDescription {
    override val value: String = value

    public override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) {
            return false
        } else {
            if (this.value != other.value) {
                return false
            }
        }

        return true
    }

    public override fun hashCode(): Int {
        return ("value".hashCode() * 127) xor value.hashCode()
    }

    public override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=" + value + ")"
    }

    public override fun annotationType(): Class<out Annotation> {
        return AiToolDescription::class.java
    }
}

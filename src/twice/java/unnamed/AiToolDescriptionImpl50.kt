/*
 * Provides a runtime instance of the AiToolDescription annotation that holds one value string, for
 * use as element annotations on serial descriptors. equals matches any AiToolDescription with the
 * same value. hashCode follows the annotation rule: 127 times the member name's hash, xor the
 * value's hash.
 */
package unnamed

class AiToolDescriptionImpl50(
    override val value: String
    ) : AiToolDescription {
        override fun equals(other: Any?): Boolean {
            if (other !is AiToolDescription) return false
            if (value != other.value) return false
            return true
        }

        override fun hashCode(): Int {
            return ("value".hashCode() * 127) xor value.hashCode()
        }

        override fun toString(): String {
            return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"
        }

        override fun annotationType(): Class<out Annotation> {
            return AiToolDescription::class.java
        }
    }

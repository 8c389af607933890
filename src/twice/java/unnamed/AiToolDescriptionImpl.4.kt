/*
 * Implements the AiToolDescription annotation interface as an ordinary object, so a description
 * can be passed wherever an annotation instance is expected. equals compares only value. hashCode
 * follows the Annotation rule: (127 × name hash) xor value hash.
 */
package unnamed

class AiToolDescriptionImpl(override val value: String, ) : AiToolDescription {
    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (other !is AiToolDescription) return false
        run {
            val it = value
            if (it != (other as AiToolDescription).value) return false
        }
        return true
    }

    override fun hashCode(): kotlin.Int {
        var result = 0
        result = result xor (127 * "value".hashCode() xor value.hashCode())
        return result
    }

    override fun toString(): kotlin.String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=" + value + ")"

    override fun annotationType(): java.lang.Class<out kotlin.Annotation> = AiToolDescription::class.java
}

/*
 * Lets a descriptor carry an AiToolDescription as a runtime object. value() returns the stored
 * text, and annotationType() reports AiToolDescription. equals accepts any AiToolDescription with
 * the same value. hashCode follows the annotation rule: 127 times the member name's hash, xor the
 * value's hash.
 */
package unnamed

class ToolDescriptionAnnotation(
    private val value: kotlin.String
) : AiToolDescription {

    override fun value(): kotlin.String = this@ToolDescriptionAnnotation.value

    override fun annotationType(): java.lang.Class<out kotlin.Annotation> = AiToolDescription::class.java

    override fun toString(): kotlin.String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=${this@ToolDescriptionAnnotation.value})"

    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (other is AiToolDescription) {
            if ((this@ToolDescriptionAnnotation.value == other.value())) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): kotlin.Int {
        return (127 * "value".hashCode()) xor this@ToolDescriptionAnnotation.value.hashCode()
    }
}

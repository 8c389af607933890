/*
 * Implements the AiToolDescription annotation interface as a plain object holding one text,
 * following the java.lang.annotation.Annotation contract for value, equality, hashing, string form
 * and annotation type.
 */
package unnamed

internal class AiToolDescriptionAnnotation10(
    private val text: String
) : AiToolDescription {
    override fun value(): String {
        return this.text
    }

    override fun equals(another: Any?): Boolean {
        if (another !is AiToolDescription) {
            return false
        }
        return this.text == another.value()
    }

    override fun hashCode(): Int {
        // Per that contract, the hash is 127 times the hash of the member name "value", xor the
        // hash of the text.
        return 127 * "value".hashCode() xor (this.text.hashCode())
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=" + this.text + ")"
    }

    override fun annotationType(): Class<out Annotation?> {
        return AiToolDescription::class.java
    }
}

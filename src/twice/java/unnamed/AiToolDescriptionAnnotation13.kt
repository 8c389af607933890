/*
 * Implements the AiToolDescription annotation as a plain class holding one value, so an instance
 * can be attached to serializer descriptors.
 */
package unnamed

class AiToolDescriptionAnnotation13(override val value: kotlin.String) : AiToolDescription {
    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) return true
        // Any AiToolDescription with the same value counts as equal, not only instances of this
        // class.
        if (other !is AiToolDescription) return false
        if (value != other.value) return false
        return true
    }
    override fun hashCode(): kotlin.Int {
        var c = 0
        // With a single member, the result is 127 times the hash of the name "value", xor the hash
        // of the value.
        c = c.times(127) xor (("value" as kotlin.String).hashCode())
        c = c.times(127) xor (value.hashCode())
        return c
    }
    override fun toString(): kotlin.String {
        var c = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription("
        c += "value="
        c += value
        c += ")"
        return c
    }
    override fun annotationType(): Class<out kotlin.Annotation> {
        return AiToolDescription::class.java
    }
}

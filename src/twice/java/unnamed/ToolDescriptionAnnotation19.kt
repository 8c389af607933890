/*
 * An AiToolDescription instance built from a string, which serial descriptors attach to elements
 * as their description.
 */
package unnamed

class ToolDescriptionAnnotation19(private val value: String) : AiToolDescription {
    override fun value(): String = value

    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) return false

        if (!(value() == other.value())) return false

        return true
    }

    override fun hashCode(): Int {
        // Kotlin applies * before xor, which gives the annotation hash for one member: 127 times
        // its name's hash, xor its value's hash.
        var result = "value".hashCode() * 127 xor value.hashCode()
        return result
    }

    override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=${ value() })"

    override fun annotationType(): Class<*> = AiToolDescription::class.java
}

/*
 * Implements the AiToolDescription annotation interface as an ordinary object, so
 * TimeoutSerializer can push field descriptions onto its descriptor.
 */
package unnamed

class TimeoutDescription(private val description : String) : AiToolDescription {
    override fun value(): String = description

    override fun equals(other: Any?): Boolean {
        if ((other !is AiToolDescription)) return false
        if (value() != other.value()) return false
        return true
    }

    override fun hashCode(): Int {
        // Matches the Annotation hash rule for one member named value: (127 times the name's hash)
        // xor the value's hash.
        var hashCode = "value".hashCode()
        hashCode *= 127
        hashCode = hashCode xor description.hashCode()
        return hashCode
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(" + "value=$description" + ")"
    }

    override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java

}

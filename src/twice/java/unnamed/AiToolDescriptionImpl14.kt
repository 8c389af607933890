/*
 * Supplies a runtime instance of the AiToolDescription3 annotation holding one description string,
 * with equality, hash and text following the annotation contract.
 */
package unnamed

class AiToolDescriptionImpl14(private val description: String) : AiToolDescription3 {
    @Override
    override fun description(): String {
        return this.description
    }

    override fun equals(o: Any?): Boolean {
        if (o !is AiToolDescription3) {
            return false
        }
        return if (this.description() != o.description()) {
            false
        } else true
    }

    override fun hashCode(): Int {
        // Annotation hash rule for the single member value: 127 times the member name's hash, xor
        // the value's hash.
        var result = "value".hashCode() * 127
        result = result xor this.description.hashCode()
        return result
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=" + this.description + ")"
    }

    override fun annotationType(): Class<out Annotation> {
        return AiToolDescription3::class.java
    }
}

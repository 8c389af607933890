/*
 * Builds an AiToolDescription3 annotation instance at runtime around a single string. It compares
 * equal to any instance that carries the same value.
 */
package unnamed

class AiToolDescriptionAnnotation34(private val value: String) : AiToolDescription3 {
    override fun equals(o: Any?): Boolean {
        if (o !is AiToolDescription3) return false
        return if (!(this.value == o.value())) false else true
    }

    override fun hashCode(): Int {
        // Follows the annotation hash rule: 127 times the member name's hash, xor the member
        // value's hash.
        return 127 * ("value".hashCode()) xor this.value.hashCode()
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=" + value + ")"
    }

    override fun annotationType(): Class<out Annotation> {
        return AiToolDescription3::class.java
    }

    override fun value(): String {
        return value
    }
}

package unnamed

/**
 * Runtime instance of AiToolDescription; equality is decided by value alone, so it can equal any
 * other AiToolDescription with the same text.
 */
public class NotationToolDescription(
    public override val value: String,
) : AiToolDescription,
    Annotation {

    /**
     * Returns the annotation class which this annotation instance represents.
     */
    public override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java

    /**
     * Checks the specified object for equality.
     * Returns `true` if the object is an instance of [AiToolDescription] and all its properties are equal.
     */
    public override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription)
            return false
        if (value != other.value)
            return false
        return true
    }

    /**
     * Computes the hash code for this AiToolDescription instance.
     */
    public override fun hashCode(): Int {
        // Follows the annotation hash rule: 127 times the member name's hash, XOR the value's
        // hash.
        var result = 127 * "value".hashCode() xor value.hashCode()
        return result
    }

    /**
     * Returns the string representation of this AiToolDescription instance.
     */
    public override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"
}

/*
 * Provides AiToolDescription as a plain object holding one string, so a description can be
 * attached to the projectId element at runtime.
 */
package unnamed

class PermissionPlanOpenArgumentsDescription(private val value: String) : AiToolDescription {
    override fun annotationType(): Class<out Annotation?> {
        return AiToolDescription::class.java
    }

    /**
     * Any AiToolDescription with the same value() counts as equal, whatever its class.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription) {
            return false
        }
        if (this.value != other.value()) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Computes (127 × "value".hashCode()) xor value.hashCode(), following the annotation hash
        // rule; infix xor binds looser than *.
        return 127 * "value".hashCode() xor value.hashCode()
    }

    override fun toString(): String {
        return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=" + this.value + ")"
    }

    override fun value(): String {
        return this.value
    }
}

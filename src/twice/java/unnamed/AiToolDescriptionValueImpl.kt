/*
 * Implements the AiToolDescription3 annotation interface as a value holder, which
 * DiagramFolderRenameResultSerializer uses to describe its elements; equality depends only on
 * value.
 */
package unnamed

internal class AiToolDescriptionValueImpl(override val value: String) : AiToolDescription3 {
    override fun equals(other: Any?): Boolean {
        if (other !is AiToolDescription3) return false
        if (value != other.value) return false
        return true
    }

    /**
     * Since xor binds looser than *, this is (127 * "value".hashCode()) xor value.hashCode(),
     * matching the annotation hashCode rule.
     */
    override fun hashCode(): Int {
        var result = 127 * "value".hashCode() xor value.hashCode()
        return result
    }

    override fun toString(): String {
		return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=" + value + ")"
	}

    override fun annotationType(): Class<out Annotation> {
        return AiToolDescription3::class.java
    }
}

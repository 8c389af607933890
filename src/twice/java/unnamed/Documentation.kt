/*
 * Implements AiToolDescription as an ordinary object holding one string, so it can be used where
 * an instance of that annotation is expected.
 */
package unnamed

class Documentation(override val value: String)  : AiToolDescription {
	override fun equals(other: Any?): Boolean {
		// Any AiToolDescription counts as equal, not only a Documentation, so this matches
		// annotation instances that carry the same value.
		if (other !is AiToolDescription) {
			  return false
		}
		if (value != other.value) {
			  return false
		}
		return true
	}
	
	// follows the java.lang.annotation.Annotation hashCode contract
	override fun hashCode(): Int {
		return ("value".hashCode() * 127) xor value.hashCode()
	}
	
	override fun toString(): String {
		return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=$value)"
	}
	
	override fun annotationType(): Class<out Annotation> {
		return AiToolDescription::class.java
	}
}

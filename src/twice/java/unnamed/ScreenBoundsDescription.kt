/*
 * Holds one description text and acts as an AiToolDescription annotation. value returns the text,
 * and equals is true for any AiToolDescription with the same value. toString and annotationType
 * imitate a real annotation instance.
 */
package unnamed

/**
 * Runtime instance of the AiToolDescription annotation, attached to the ScreenBounds serial descriptor elements.
 */
public class ScreenBoundsDescription(private val description: String) : AiToolDescription {
	override fun value(): String {
		return description
	}
	override fun equals(other: Any?): Boolean {
		if (other !is AiToolDescription) {
			return false
		}
		val compareTo: AiToolDescription = other as AiToolDescription
		if (this.value() != compareTo.value()) {
			return false
		}
		return true
	}
	override fun hashCode(): Int {
		// Follows the java.lang.annotation.Annotation hash rule: 127 times the hash of the member
		// name, xor the hash of the value.
		val defaultHashCode: Int = "value".hashCode() * 127 xor this.description.hashCode()
		return defaultHashCode
	}
	override fun toString(): String {
		return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value" + "=" + description + ")"
	}
	override fun annotationType(): Class<out Annotation> {
		return AiToolDescription::class.java
	}
}

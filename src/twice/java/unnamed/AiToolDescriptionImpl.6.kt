/*
 * Implements the AiToolDescription annotation as a plain object around one string; equality
 * accepts any AiToolDescription with an equal value.
 */
package unnamed

class AiToolDescriptionImpl(private val `value`: String) : AiToolDescription {

	override fun `value`(): String = `value`

	override fun equals(other: Any?): Boolean {
		if (other !is AiToolDescription) return false
		if (!(`value`.equals(other.`value`()))) return false
		return true
	}

	override fun hashCode(): Int {
		var result = 0
		// Starting from 0, this gives the name's hash; the next line multiplies it by 127 and xors
		// in the value's hash.
		result = result * 127 xor "value".hashCode()
		result = result * 127 xor `value`.hashCode()
		return result
	}

	override fun toString(): String {
		return "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value="+ "$value" +")"
	}

	override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java

}

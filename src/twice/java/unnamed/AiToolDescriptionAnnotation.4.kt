/*
 * Implements AiToolDescription as an ordinary object, so serializer descriptors can attach
 * descriptions through pushAnnotation. Equality, hashCode and toString follow the Annotation
 * contract for one member named value.
 */
package unnamed

public class AiToolDescriptionAnnotation(
	value: String,
) : AiToolDescription {
	public override val value: String = value

	public override fun annotationType(): Class<out Annotation> = AiToolDescription::class.java

	public override operator fun `equals`(other: Any?): Boolean {
		return other is AiToolDescription && 
			(this.value == other.value)
	}

	public override fun hashCode(): Int = "value".hashCode() * 127 xor this.value.hashCode()

	public override fun toString(): String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=${this.value})"
}

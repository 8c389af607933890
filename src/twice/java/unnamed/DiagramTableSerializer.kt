/*
 * Converts DiagramTable values to and from any kotlinx.serialization format through an
 * eight-element descriptor in which schema, color and group are optional. Encoding brackets
 * DiagramTable.write between beginStructure and endStructure. Decoding reads the elements in a
 * fixed order or by index, records each element read as a bit, and passes the values and bits to
 * the DiagramTable constructor. Nullable elements use nullable decoding and nullable child
 * serializers at the same indices, so an explicit null and an absent element both leave null in
 * the value, but only the absent one leaves its bit clear.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramTable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Generated-style serializer for [DiagramTable]. `schema`, `color` and `group` are optional and
 * nullable; name and the x/y/width/height box are required.
 */
object DiagramTableSerializer : GeneratedSerializer<DiagramTable> {
    /**
     * Indices run 0 to 7 in addElement order (schema, name, x, y, width, height, color, group);
     * true marks schema, color and group optional, and the count 8 must match the calls.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramTable", this, 8).apply {
    this.addElement("schema", true)
    this.addElement("name", false)
    this.addElement("x", false)
    this.addElement("y", false)
    this.addElement("width", false)
    this.addElement("height", false)
    this.addElement("color", true)
    // pushAnnotation applies to the element added just before it, so this description belongs to
    // color, not to group.
    this.pushAnnotation(AiToolDescriptionImpl4("Absent: the default color"))
    this.addElement("group", true)
    // The same class-level annotation type that the shape descriptor carries.
    this.pushClassAnnotation(AiToolModelAnnotation16())
}

/**
 * Serialize path: the open composite encoder and this descriptor go to DiagramTable.write, and
 * endStructure closes the structure after it.
 */
fun encodeTable(encoder: Encoder, value: DiagramTable) {
    val compositeOutput = encoder.beginStructure(descriptor)
    DiagramTable.write(value, compositeOutput, descriptor)
    compositeOutput.endStructure(descriptor)
}

/**
 * Deserialize path: collects up to eight elements with one bit per element read and builds the
 * table from them.
 */
fun decodeTable(decoder: Decoder): DiagramTable {
  // Bit n means element n was decoded; a table with only name and the box gives 0b111110, which is
  // 62, and all eight give 0b11111111, which is 255.
  var structurePresenceBitMask = 0
  var field0: String? = null
  var field1: String? = null
  // Unread Int elements stay 0 and unread String ones stay null.
  var field2: Int = 0
  var field3: Int = 0
  var field4: Int = 0
  var field5: Int = 0
  var field6: String? = null
  var field7: String? = null
    val compositeInput = decoder.beginStructure(descriptor)
    // Sequential mode reads all eight elements in index order, so every bit is set even when a
    // nullable element decodes to null.
    if (compositeInput.decodeSequentially()) {
        // Nullable decoding accepts an explicit null for schema, unlike name, which goes through
        // decodeStringElement.
        field0 = compositeInput.decodeNullableSerializableElement(descriptor, 0, StringSerializer, field0)
        structurePresenceBitMask = structurePresenceBitMask or 0b1
		field1 = compositeInput.decodeStringElement(descriptor, 1)
		structurePresenceBitMask = structurePresenceBitMask or 0b10
		field2 = compositeInput.decodeIntElement(descriptor, 2)
		structurePresenceBitMask = structurePresenceBitMask or 0b100
		field3 = compositeInput.decodeIntElement(descriptor, 3)
		structurePresenceBitMask = structurePresenceBitMask or 0b1000
		field4 = compositeInput.decodeIntElement(descriptor, 4)
		structurePresenceBitMask = structurePresenceBitMask or 0b10000
		field5 = compositeInput.decodeIntElement(descriptor, 5)
		structurePresenceBitMask = structurePresenceBitMask or 0b100000
		field6 = compositeInput.decodeNullableSerializableElement(descriptor, 6, StringSerializer, field6)
		structurePresenceBitMask = structurePresenceBitMask or 0b1000000
		field7 = compositeInput.decodeNullableSerializableElement(descriptor, 7, StringSerializer, field7)
		structurePresenceBitMask = structurePresenceBitMask or 0b10000000
	} else {
    while (true) {
        // Otherwise elements arrive by index in any order until the decoder signals the end.
        when (val index = compositeInput.decodeElementIndex(descriptor)) {
			0 -> {
				field0 = compositeInput.decodeNullableSerializableElement(descriptor, 0, StringSerializer, field0)
				structurePresenceBitMask = structurePresenceBitMask or 0b1
			}
			1 -> {
				field1 = compositeInput.decodeStringElement(descriptor, 1)
				structurePresenceBitMask = structurePresenceBitMask or 0b10
			}
			2 -> {
				field2 = compositeInput.decodeIntElement(descriptor, 2)
				structurePresenceBitMask = structurePresenceBitMask or 0b100
			}
			3 -> {
				field3 = compositeInput.decodeIntElement(descriptor, 3)
				structurePresenceBitMask = structurePresenceBitMask or 0b1000
			}
			4 -> {
				field4 = compositeInput.decodeIntElement(descriptor, 4)
				structurePresenceBitMask = structurePresenceBitMask or 0b10000
			}
			5 -> {
				field5 = compositeInput.decodeIntElement(descriptor, 5)
				structurePresenceBitMask = structurePresenceBitMask or 0b100000
			}
			6 -> {
				field6 = compositeInput.decodeNullableSerializableElement(descriptor, 6, StringSerializer, field6)
				structurePresenceBitMask = structurePresenceBitMask or 0b1000000
			}
			7 -> {
				field7 = compositeInput.decodeNullableSerializableElement(descriptor, 7, StringSerializer, field7)
				structurePresenceBitMask = structurePresenceBitMask or 0b10000000
			}
            // DECODE_DONE stops the loop, and an index past 7 throws UnknownFieldException; a
            // repeated index overwrites the earlier value.
            CompositeDecoder.DECODE_DONE -> break
            else -> throw UnknownFieldException(index)
        }
    }
	}
    // Closes the structure opened above before the table is built.
    compositeInput.endStructure(descriptor)
    // The mask is passed first so the constructor receives which values were present; the trailing
    // null fills its last parameter.
    return DiagramTable(structurePresenceBitMask, field0, field1, field2, field3, field4, field5, field6, field7, null)
}

/**
 * Serializers in descriptor index order; the nullable wrappers at 0, 6 and 7 match the nullable
 * decoding calls for schema, color and group.
 */
override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
		StringSerializer.nullable,
		StringSerializer,
		IntSerializer,
		IntSerializer,
		IntSerializer,
		IntSerializer,
		StringSerializer.nullable,
		StringSerializer.nullable
	)

    /**
     * Both overrides only forward to the helpers above.
     */
    override fun serialize(encoder: Encoder, value: DiagramTable) = encodeTable(encoder, value)

    override fun deserialize(decoder: Decoder) = decodeTable(decoder)
}

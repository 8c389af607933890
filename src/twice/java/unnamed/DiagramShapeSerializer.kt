/*
 * Converts DiagramShape values to and from any kotlinx.serialization format through a
 * seven-element descriptor. Encoding opens a structure and hands the field writes to
 * DiagramShape.write. Decoding reads the elements either in a fixed order or by index, records a
 * bit for each element read, and passes the values and bits to the DiagramShape constructor. The
 * descriptor's element order fixes the indices that decodeShape and childSerializers both follow.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.item.WireShapeStyle
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramShape
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Generated-style serializer for [DiagramShape]: text, style, color and the x/y/width/height box,
 * all required.
 */
object DiagramShapeSerializer : GeneratedSerializer<DiagramShape> {
    /**
     * Element order sets indices 0 to 6 (text, style, color, x, y, width, height); the count 7
     * must match the addElement calls, and false marks each element as not optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramShape", this, 7).apply {
    this.addElement("text", false)
    this.addElement("style", false)
    this.addElement("color", false)
    this.addElement("x", false)
    this.addElement("y", false)
    this.addElement("width", false)
    this.addElement("height", false)
    // Attaches the annotation to the class as a whole rather than to any one element.
    this.pushClassAnnotation(AiToolModelAnnotation16())
}

/**
 * Serialize path: beginStructure and endStructure bracket the call to DiagramShape.write, which
 * receives the open composite encoder and this descriptor.
 */
fun encodeShape(encoder: Encoder, value: DiagramShape) {
    val compositeOutput = encoder.beginStructure(descriptor)
    DiagramShape.write(value, compositeOutput, descriptor)
    compositeOutput.endStructure(descriptor)
}

/**
 * Deserialize path: reads up to seven elements, records each one as a bit whose position equals
 * its index, and builds the shape from the collected values.
 */
fun decodeShape(decoder: Decoder): DiagramShape {
  // Bit n is set when element n is decoded; reading only text, color and x gives 0b1101, which is
  // 13, while all seven give 0b1111111, which is 127.
  var structurePresenceBitMask = 0
  var field0: String? = null
  var field1: WireShapeStyle? = null
  var field2: String? = null
  // Int elements left unread stay 0 and String ones stay null, so only the mask tells a missing
  // element from a real 0.
  var field3: Int = 0
  var field4: Int = 0
  var field5: Int = 0
  var field6: Int = 0
    val compositeInput = decoder.beginStructure(descriptor)
    // Entry 1 supplies the WireShapeStyle strategy, the same entry that childSerializers reports
    // for the style element.
    val serializers = DiagramShape.serializers
    // When the decoder reports sequential mode, every element is read in index order with no index
    // lookups, so every bit ends up set.
    if (compositeInput.decodeSequentially()) {
        field0 = compositeInput.decodeStringElement(descriptor, 0)
        structurePresenceBitMask = structurePresenceBitMask or 0b1
		// The current value is passed as the previous value for the strategy to use.
		field1 = compositeInput.decodeSerializableElement(descriptor, 1, serializers[1].value as DeserializationStrategy<WireShapeStyle>, field1)
		structurePresenceBitMask = structurePresenceBitMask or 0b10
		field2 = compositeInput.decodeStringElement(descriptor, 2)
		structurePresenceBitMask = structurePresenceBitMask or 0b100
		field3 = compositeInput.decodeIntElement(descriptor, 3)
		structurePresenceBitMask = structurePresenceBitMask or 0b1000
		field4 = compositeInput.decodeIntElement(descriptor, 4)
		structurePresenceBitMask = structurePresenceBitMask or 0b10000
		field5 = compositeInput.decodeIntElement(descriptor, 5)
		structurePresenceBitMask = structurePresenceBitMask or 0b100000
		field6 = compositeInput.decodeIntElement(descriptor, 6)
		structurePresenceBitMask = structurePresenceBitMask or 0b1000000
	} else {
    // Otherwise the format names each element by index, in any order, until it reports that the
    // structure is done.
    while (true) {
        when (val index = compositeInput.decodeElementIndex(descriptor)) {
			0 -> {
				field0 = compositeInput.decodeStringElement(descriptor, 0)
				structurePresenceBitMask = structurePresenceBitMask or 0b1
			}
			1 -> {
				field1 = compositeInput.decodeSerializableElement(descriptor, 1, serializers[1].value as DeserializationStrategy<WireShapeStyle>, field1)
				structurePresenceBitMask = structurePresenceBitMask or 0b10
			}
			2 -> {
				field2 = compositeInput.decodeStringElement(descriptor, 2)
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
				field6 = compositeInput.decodeIntElement(descriptor, 6)
				structurePresenceBitMask = structurePresenceBitMask or 0b1000000
			}
            // DECODE_DONE ends the loop, and any index outside 0 to 6 throws
            // UnknownFieldException; a repeated index is decoded again and overwrites the earlier
            // value.
            CompositeDecoder.DECODE_DONE -> break
            else -> throw UnknownFieldException(index)
        }
    }
	}
    // The structure must be closed before the result is built, matching the beginStructure call
    // above.
    compositeInput.endStructure(descriptor)
    // The mask goes first so the constructor receives which of the seven values were actually
    // present; null fills the last parameter.
    return DiagramShape(structurePresenceBitMask, field0, field1, field2, field3, field4, field5, field6, null)
}

/**
 * Lists element serializers in descriptor index order; index 1 reuses the same style entry as
 * decodeShape, so both paths agree.
 */
override fun childSerializers(): Array<KSerializer<*>> {
    val serializers = DiagramShape.serializers
    return arrayOf<KSerializer<*>>(
		StringSerializer,
		serializers[1].value,
		StringSerializer,
		IntSerializer,
		IntSerializer,
		IntSerializer,
		IntSerializer
	)
}

    /**
     * Both overrides only forward to the helpers above.
     */
    override fun serialize(encoder: Encoder, value: DiagramShape) = encodeShape(encoder, value)

    override fun deserialize(decoder: Decoder) = decodeShape(decoder)
}

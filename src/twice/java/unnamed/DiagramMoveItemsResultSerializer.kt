/*
 * Converts DiagramMoveItemsResult to and from a kotlinx.serialization structure of two elements: a
 * string dataNotice that may be absent and the required moved list. Writing hands the fields to
 * the result's companion writeSelf inside one structure. Reading puts each element it meets into a
 * local, records in a bit mask which ones arrived, and builds the result from both. The descriptor
 * is built once in init and shared by both directions.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramMoveItemsResult
import com.alravia.dbschema.ai.domain.tool.diagram.content.MovedItem

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object DiagramMoveItemsResultSerializer : GeneratedSerializer<DiagramMoveItemsResult> {
    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramMoveItemsResult", this, 2)
        serialDescriptor.addElement("dataNotice", true)
        serialDescriptor.addElement("moved", false)
        // This attaches to the element added just before it, moved, so the description belongs to
        // that list.
        serialDescriptor.pushAnnotation(AiToolDescriptionImpl49("The positions after the move, relative to the diagram's top-left item then"))
        serialDescriptor.pushClassAnnotation(ResultDescriptorAnnotation())
        descriptor = serialDescriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = DiagramMoveItemsResult.Companion.serializers
        // Positions match the descriptor: index 0 is dataNotice, and index 1 reuses the
        // companion's serializer for the moved list.
        return arrayOf(StringSerializer, (serializers[1]).value as KSerializer<*>)
    }

    override fun deserialize(decoder: Decoder): DiagramMoveItemsResult = readValue(decoder)

    override fun serialize(
        encoder: Encoder,
        value: DiagramMoveItemsResult
    ) {
        writeValue(encoder, value)
    }

    fun writeValue(
        encoder: Encoder,
        `value`: DiagramMoveItemsResult
    ) {
        val serialDescriptor = descriptor
        val beginStructure = encoder.beginStructure(serialDescriptor)
        // The result's companion writes its own fields; endStructure must follow so the encoder
        // closes the structure it opened.
        DiagramMoveItemsResult.Companion.writeSelf(value, beginStructure, serialDescriptor)
        beginStructure.endStructure(serialDescriptor)
    }

    @Suppress("UNCHECKED_CAST")
    fun readValue(decoder: Decoder): DiagramMoveItemsResult {
        val serialDescriptor = descriptor
        // Loop flag for the unordered path; it turns false when the decoder reports the end of the
        // structure.
        var decodeElementIndex = true
        // Bit 1 means dataNotice was read and bit 2 means moved was read; input holding only moved
        // gives 2.
        var bitMask = 0
        var string: String? = null
        var list: List<MovedItem>? = null
        val decodeStructure = decoder.beginStructure(serialDescriptor)
        val serializers = DiagramMoveItemsResult.Companion.serializers
        // When the decoder promises every element in descriptor order, both are read at once
        // without asking for indexes.
        if (decodeStructure.decodeSequentially()) {
            string = decodeStructure.decodeStringElement(serialDescriptor, 0)
            bitMask = bitMask or 1
            list = decodeStructure.decodeSerializableElement(
                serialDescriptor,
                1,
                (serializers[1]).value as DeserializationStrategy<List<MovedItem>>,
                list
            )
            bitMask = bitMask or 2
        } else {
            while (decodeElementIndex) {
                // This returns -1 at the end of the structure; any index other than 0 and 1 is an
                // unknown field and fails.
                val decodeElementIndex2 = decodeStructure.decodeElementIndex(serialDescriptor)
                when (decodeElementIndex2) {
                    -1 -> {
                        decodeElementIndex = false
                    }

                    0 -> {
                        string = decodeStructure.decodeStringElement(serialDescriptor, 0)
                        bitMask = bitMask or 1
                    }

                    1 -> {
                        list = decodeStructure.decodeSerializableElement(
                            serialDescriptor,
                            1,
                            (serializers[1]).value as DeserializationStrategy<List<MovedItem>>,
                            list
                        )
                        bitMask = bitMask or 2
                    }

                    else -> throw UnknownFieldException(decodeElementIndex2)
                }
            }
        }
        decodeStructure.endStructure(serialDescriptor)
        // The mask tells the constructor which locals were actually read; a missing element leaves
        // its local null.
        return DiagramMoveItemsResult(bitMask, string, list, null)
    }
}

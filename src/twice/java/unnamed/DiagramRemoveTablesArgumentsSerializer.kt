/*
 * Converts DiagramRemoveTablesArguments to and from a structure of three required elements:
 * projectId, diagram and the tables list. Writing hands the fields to the arguments' companion
 * writeSelf within a single structure. Reading fills one local per element, sets one bit per
 * element read, and builds the arguments from the locals and the mask. The descriptor is made once
 * in init and is used by both directions.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramRemoveTablesArguments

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
object DiagramRemoveTablesArgumentsSerializer : GeneratedSerializer<DiagramRemoveTablesArguments> {
    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramRemoveTablesArguments", this, 3)
        serialDescriptor.addElement("projectId", false)
        // Each description is pushed right after its element, so this one belongs to projectId and
        // the next to diagram; tables gets none.
        serialDescriptor.pushAnnotation(ToolDescriptionImpl10("The project's id from project_list_open"))
        serialDescriptor.addElement("diagram", false)
        serialDescriptor.pushAnnotation(ToolDescriptionImpl10("The diagram's name, or its path \"Folder / Name\" where names repeat"))
        serialDescriptor.addElement("tables", false)
        // Marks the class itself as tool arguments, apart from the element annotations.
        serialDescriptor.pushClassAnnotation(ArgumentsDescriptorAnnotation())
        descriptor = serialDescriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = DiagramRemoveTablesArguments.Companion.serializers
        // Indexes follow the descriptor: two strings, then the companion's serializer for the
        // tables list at index 2.
        return arrayOf(StringSerializer, StringSerializer, (serializers[2]).value as KSerializer<*>)
    }

    override fun deserialize(decoder: Decoder): DiagramRemoveTablesArguments =
        readValue(decoder)

    override fun serialize(
        encoder: Encoder,
        value: DiagramRemoveTablesArguments
    ) {
        writeValue(encoder, value)
    }

    fun writeValue(
        encoder: Encoder,
        `value`: DiagramRemoveTablesArguments
    ) {
        val serialDescriptor = descriptor
        val beginStructure = encoder.beginStructure(serialDescriptor)
        // The companion writes the three fields; endStructure must come after so the encoder
        // closes the structure it opened.
        DiagramRemoveTablesArguments.Companion.writeSelf(value, beginStructure, serialDescriptor)
        beginStructure.endStructure(serialDescriptor)
    }

    @Suppress("UNCHECKED_CAST")
    fun readValue(decoder: Decoder): DiagramRemoveTablesArguments {
        val serialDescriptor = descriptor
        var decodeElementIndex = true
        // Bits 1, 2 and 4 stand for projectId, diagram and tables; input with all three gives 7,
        // and input without diagram gives 5.
        var bitMask = 0
        var string: String? = null
        var string2: String? = null
        var list: List<String>? = null
        val decodeStructure = decoder.beginStructure(serialDescriptor)
        val serializers = DiagramRemoveTablesArguments.Companion.serializers
        // Sequential decoding reads the three elements in descriptor order without asking for
        // indexes.
        if (decodeStructure.decodeSequentially()) {
            string = decodeStructure.decodeStringElement(serialDescriptor, 0)
            bitMask = bitMask or 1
            string2 = decodeStructure.decodeStringElement(serialDescriptor, 1)
            bitMask = bitMask or 2
            list = decodeStructure.decodeSerializableElement(
                serialDescriptor,
                2,
                (serializers[2]).value as DeserializationStrategy<List<String>>,
                list
            )
            bitMask = bitMask or 4
        } else {
            while (decodeElementIndex) {
                // Elements may arrive in any order here; -1 ends the loop, and any index above 2
                // fails as an unknown field.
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
                        string2 = decodeStructure.decodeStringElement(serialDescriptor, 1)
                        bitMask = bitMask or 2
                    }

                    2 -> {
                        list = decodeStructure.decodeSerializableElement(
                            serialDescriptor,
                            2,
                            (serializers[2]).value as DeserializationStrategy<List<String>>,
                            list
                        )
                        bitMask = bitMask or 4
                    }

                    else -> throw UnknownFieldException(decodeElementIndex2)
                }
            }
        }
        decodeStructure.endStructure(serialDescriptor)
        // Any missing element stays null here; the mask lets the constructor tell absent elements
        // from read ones.
        return DiagramRemoveTablesArguments(bitMask, string, string2, list, null)
    }
}

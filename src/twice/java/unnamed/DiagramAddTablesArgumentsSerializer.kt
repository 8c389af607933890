/*
 * Converts DiagramAddTablesArguments, which names a project, a diagram, a list of tables and an
 * optional neighbouring table, to and from kotlinx.serialization formats. The descriptor fixes
 * four element indices and attaches a description to three of them. deserialize reads elements
 * sequentially or by index, records each one in a bit mask, and then requires projectId, diagram
 * and tables. The serializer for the tables list is taken from the class's own serializers table,
 * both when listing child serializers and when decoding. serialize hands writing to
 * DiagramAddTablesArguments.writeSelf with the same descriptor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramAddTablesArguments
import com.alravia.dbschema.ai.domain.tool.diagram.item.TablePath
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated("This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
public object DiagramAddTablesArgumentsSerializer : GeneratedSerializer<DiagramAddTablesArguments> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramAddTablesArguments", this, 4).apply {
            addElement("projectId", false)
            // Each description is pushed right after its element, so projectId, diagram and nextTo
            // each get one and tables gets none; only nextTo is optional.
            pushAnnotation(AiToolDescriptionImpl48("The project's id from project_list_open"))
            addElement("diagram", false)
            pushAnnotation(AiToolDescriptionImpl48("The diagram's name, or its path \"Folder / Name\" where names repeat"))
            addElement("tables", false)
            addElement("nextTo", true)
            pushAnnotation(AiToolDescriptionImpl48("A table on the diagram"))
            pushClassAnnotation(PlacedTableSchema())
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The tables list uses the serializer stored at index 2 of the class's serializers, read
        // through value; the other three are fixed here.
        val serializers = DiagramAddTablesArguments.serializers
        return arrayOf(
            StringSerializer,
            StringSerializer,
            serializers[2].value,
            TablePathSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): DiagramAddTablesArguments {
        // Bit n marks element n as read: 1 projectId, 2 diagram, 4 tables, 8 nextTo.
        var bitMask0 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: List<TablePath>? = null
        var local3: TablePath? = null
        val descriptor = descriptor
        // Read once here so that both decoding paths use the same list serializer.
        val serializers = DiagramAddTablesArguments.serializers
        decoder.decodeStructure(descriptor) {
            // When the decoder promises every element in order, each one is read once by its index
            // without the loop.
            if (decodeSequentially()) {
                local0 = decodeStringElement(descriptor, 0).also { bitMask0 = bitMask0 or 1 }
                local1 = decodeStringElement(descriptor, 1).also { bitMask0 = bitMask0 or 2 }
                // The cast is unchecked, so decoding relies on index 2 holding a serializer for
                // List<TablePath>.
                local2 = decodeSerializableElement(descriptor, 2, serializers[2].value as DeserializationStrategy<List<TablePath>>, local2).also { bitMask0 = bitMask0 or 4 }
                local3 = decodeNullableSerializableElement(descriptor, 3, TablePathSerializer, local3).also { bitMask0 = bitMask0 or 8 }
            } else {
                while (true) {
                    // Elements may come in any order until DECODE_DONE; an unknown index throws
                    // UnknownFieldException and a repeated one overwrites the earlier value.
                    when (val i = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            local0 = decodeStringElement(descriptor, 0).also { bitMask0 = bitMask0 or 1 }
                        }

                        1 -> {
                            local1 = decodeStringElement(descriptor, 1).also { bitMask0 = bitMask0 or 2 }
                        }

                        2 -> {
                            local2 = decodeSerializableElement(descriptor, 2, serializers[2].value as DeserializationStrategy<List<TablePath>>, local2).also { bitMask0 = bitMask0 or 4 }
                        }

                        3 -> {
                            local3 = decodeNullableSerializableElement(descriptor, 3, TablePathSerializer, local3).also { bitMask0 = bitMask0 or 8 }
                        }

                        else -> throw UnknownFieldException(i)
                    }
                }
            }
        }
        // Required fields are checked through the mask: projectId, diagram and nextTo without
        // tables give mask 11, so bit 4 is clear and MissingFieldException names tables. A missing
        // nextTo simply leaves it null.
        return DiagramAddTablesArguments(
            projectId = if (bitMask0 and 1 == 0) throw MissingFieldException("projectId", descriptor.serialName) else local0!!,
            diagram = if (bitMask0 and 2 == 0) throw MissingFieldException("diagram", descriptor.serialName) else local1!!,
            tables = if (bitMask0 and 4 == 0) throw MissingFieldException("tables", descriptor.serialName) else local2!!,
            nextTo = local3
        )
    }

    /**
     * The structure is opened and closed around writeSelf, which writes the fields against this
     * same descriptor.
     */
    override fun serialize(encoder: Encoder, value: DiagramAddTablesArguments) {
        val descriptor = descriptor
        encoder.encodeStructure(descriptor) {
            DiagramAddTablesArguments.writeSelf(value, this, descriptor)
        }
    }
}

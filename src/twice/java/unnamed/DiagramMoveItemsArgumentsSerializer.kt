/*
 * Converts DiagramMoveItemsArguments to and from kotlinx.serialization formats as three required
 * elements: projectId and diagram as strings, and moves as a list. The descriptor attaches
 * AiToolDescriptionImpl49 descriptions to projectId and diagram, saying where the project id comes
 * from and how to name a diagram. write hands the fields to DiagramMoveItemsArguments.writeSelf
 * inside one structure. read gathers the fields in any order into a presence mask that goes to the
 * constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramMoveItemsArguments
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Generated serializer for [DiagramMoveItemsArguments].
 */
object DiagramMoveItemsArgumentsSerializer : GeneratedSerializer<DiagramMoveItemsArguments> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramMoveItemsArguments", this, 3).apply {
        addElement("projectId", false)
        pushAnnotation(AiToolDescriptionImpl49("The project's id from project_list_open"))
        addElement("diagram", false)
        pushAnnotation(AiToolDescriptionImpl49("The diagram's name, or its path \"Folder / Name\" where names repeat"))
        addElement("moves", false)
        // This annotation applies to the class as a whole, not to moves, which gets no element
        // description of its own.
        pushClassAnnotation(ResultDescriptorAnnotation())
    }

    fun write(encoder: Encoder, `self`: DiagramMoveItemsArguments) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        DiagramMoveItemsArguments.writeSelf(self, composite, desc)
        composite.endStructure(desc)
    }

    @Suppress("DUPLICATE_LABEL_IN_WHEN")
    fun read(decoder: Decoder): DiagramMoveItemsArguments {
        val desc = descriptor
        var loop = true
        // bit mask of the elements that were present
        var seen = 0
        var p0: String? = null
        var p1: String? = null
        var p2: List<*>? = null
        val composite = decoder.beginStructure(desc)
        val s = DiagramMoveItemsArguments.serializers
        // Sequential decoding reads projectId, diagram and moves in that order and sets bits 1, 2
        // and 4, giving seen = 7.
        if (composite.decodeSequentially()) {
            p0 = composite.decodeStringElement(desc, 0).let { it }
            seen = seen or 1
            p1 = composite.decodeStringElement(desc, 1).let { it }
            seen = seen or 2
            // The serializer for moves is taken from index 2 of
            // DiagramMoveItemsArguments.serializers and cast to a strategy for a list.
            p2 = composite.decodeSerializableElement(desc, 2, s[2].value as DeserializationStrategy<List<*>>, p2).let { it }
            seen = seen or 4
        } else {
            while (loop) {
                when (val next = composite.decodeElementIndex(desc)) {
                    // DECODE_DONE ends the loop, and keys may come in any order: moves and then
                    // projectId gives seen = 4 or 1 = 5, with diagram left null.
                    CompositeDecoder.DECODE_DONE -> loop = false
                    0 -> {
                        p0 = composite.decodeStringElement(desc, 0).let { it }
                        seen = seen or 1
                    }
                    1 -> {
                        p1 = composite.decodeStringElement(desc, 1).let { it }
                        seen = seen or 2
                    }
                    2 -> {
                        p2 = composite.decodeSerializableElement(desc, 2, s[2].value as DeserializationStrategy<List<*>>, p2).let { it }
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(next)
                }
            }
        }
        composite.endStructure(desc)
        // Missing fields reach the constructor as null, together with the mask that records which
        // ones were read.
        return DiagramMoveItemsArguments(seen, p0, p1, p2, null)
    }

    /**
     * Lists the element serializers in index order: two strings, then the serializer for moves
     * held at index 2 of the class's serializers.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val s = DiagramMoveItemsArguments.serializers
        return arrayOf(StringSerializer, StringSerializer, s[2].value)
    }

    override fun serialize(encoder: Encoder, value: DiagramMoveItemsArguments) = write(encoder, value)

    override fun deserialize(decoder: Decoder): DiagramMoveItemsArguments = read(decoder)
}

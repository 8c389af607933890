/*
 * Converts DiagramAutoArrangeResult to and from kotlinx.serialization formats. The descriptor
 * fixes four elements by index: dataNotice, groups, tables and overlaps. Both serialize and
 * deserialize follow those indices. Serialize hands the writing to the result's own write$Self.
 * Deserialize reads each element, records it in a bit mask and passes the values and the mask to
 * the result's constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.ArrangedGroup
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramAutoArrangeResult
import kotlin.DeprecationLevel
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
@Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object DiagramAutoArrangeResultSerializer : GeneratedSerializer<DiagramAutoArrangeResult> {
    /**
     * Each pushAnnotation attaches to the element added just before it, so the three descriptions
     * belong to groups, tables and overlaps; only dataNotice and overlaps are optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramAutoArrangeResult", this, 4).also {
        val b = it
        b.addElement("dataNotice", isOptional = true)
        b.addElement("groups", isOptional = false)
        b.pushAnnotation(AiToolDescriptionAnnotation2("The diagram's groups after the arrange, with their number of tables"))
        b.addElement("tables", isOptional = false)
        b.pushAnnotation(AiToolDescriptionAnnotation2("Positioned relative to the diagram's top-left item"))
        b.addElement("overlaps", isOptional = true)
        b.pushAnnotation(AiToolDescriptionAnnotation2("Pairs of items whose rectangles intersect, each named as the diagram tools name it"))
        b.pushClassAnnotation(AiToolModelAnnotation12())
    }

    override fun serialize(encoder: Encoder,value: DiagramAutoArrangeResult) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        DiagramAutoArrangeResult.`write$Self`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): DiagramAutoArrangeResult {
        // Bit mask of elements read, one bit per index: dataNotice 1, groups 2, tables 4, overlaps
        // 8. Input holding only groups and tables gives 2 or 4 = 6, which lets the constructor
        // tell which fields were absent.
        var seen0 = 0
        var local0: String? = null
        var local1: List<ArrangedGroup>? = null
        var local2: List<*>? = null
        var local3: List<*>? = null
        val compositeDecoder = decoder.beginStructure(descriptor)
        // The element serializers are held lazily, so .value is read at each use; their indices
        // line up with the descriptor's.
        val args = DiagramAutoArrangeResult.childSerializers
        // When the decoder reports sequential mode, every element is read once in index order with
        // no index lookup. Otherwise the loop below asks for each index until DECODE_DONE, so
        // elements may arrive in any order or be left out.
        if (compositeDecoder.decodeSequentially()) {
            local0 = compositeDecoder.decodeStringElement(descriptor, 0)
            seen0 = seen0 or 1
            local1 = compositeDecoder.decodeSerializableElement(descriptor, 1, (args[1].value as DeserializationStrategy<List<ArrangedGroup>>), local1)
            seen0 = seen0 or 2
            local2 = compositeDecoder.decodeSerializableElement(descriptor, 2, (args[2].value as DeserializationStrategy<List<*>>), local2)
            seen0 = seen0 or 4
            local3 = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, (args[3].value as DeserializationStrategy<List<*>?>), local3)
            seen0 = seen0 or 8
        } else {
            var doCollect = true
            while (doCollect) {
                // An index outside 0..3 throws UnknownFieldException rather than being skipped.
                val index = compositeDecoder.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> doCollect = false
                    0 -> {
                        local0 = compositeDecoder.decodeStringElement(descriptor, 0)
                        seen0 = seen0 or 1
                    }
                    1 -> {
                        local1 = compositeDecoder.decodeSerializableElement(descriptor, 1, (args[1].value as DeserializationStrategy<List<ArrangedGroup>>), local1)
                        seen0 = seen0 or 2
                    }
                    2 -> {
                        local2 = compositeDecoder.decodeSerializableElement(descriptor, 2, (args[2].value as DeserializationStrategy<List<*>>), local2)
                        seen0 = seen0 or 4
                    }
                    3 -> {
                        local3 = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, (args[3].value as DeserializationStrategy<List<*>?>), local3)
                        seen0 = seen0 or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        return DiagramAutoArrangeResult(seen0, local0, local1, local2, local3, null)
    }

    /**
     * Lists the serializers in element order; overlaps is wrapped as nullable to match its
     * nullable decoding at index 3.
     */
    override fun childSerializers(): Array<KSerializer<*>> = DiagramAutoArrangeResult.childSerializers.let { arrayOf(String.serializer(), (it[1].value as KSerializer<*>), (it[2].value as KSerializer<*>), (it[3].value as KSerializer<Any>).nullable) }
}

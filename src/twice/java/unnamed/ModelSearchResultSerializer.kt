/*
 * Converts ModelSearchResult to and from kotlinx.serialization formats. The descriptor built in
 * init fixes four elements by index: dataNotice, matches, total and nextOffset. Both directions
 * rely on that order. serialize leaves the writing of fields to ModelSearchResult.writeSelf.
 * deserialize reads elements into locals and passes them, with a bitmask of the elements read, to
 * the ModelSearchResult constructor. childSerializers gives one serializer per index in the same
 * order.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelSearchMatch
import com.alravia.dbschema.ai.domain.tool.model.read.ModelSearchResult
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
object ModelSearchResultSerializer : GeneratedSerializer<ModelSearchResult> {

    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.model.read.ModelSearchResult",
            this,
            4
        )
        // The boolean marks an element as optional: dataNotice and nextOffset may be absent, while
        // matches and total may not.
        serialDescriptor.addElement("dataNotice", true)
        serialDescriptor.addElement("matches", false)
        serialDescriptor.addElement("total", false)
        serialDescriptor.addElement("nextOffset", true)
        // pushAnnotation attaches to the element added most recently, so this description belongs
        // to nextOffset and must stay right after that addElement.
        serialDescriptor.pushAnnotation(AiToolDescriptionAnnotation(description = "Absent on the last page"))
        // This annotation applies to the class as a whole, not to any one element.
        serialDescriptor.pushClassAnnotation(ComponentSerializer())
        descriptor = serialDescriptor
    }

    override fun serialize(encoder: Encoder, value: ModelSearchResult) {
        val serialDescriptor = descriptor
        val compositeEncoder = encoder.beginStructure(serialDescriptor)
        ModelSearchResult.writeSelf(value, compositeEncoder, serialDescriptor)
        compositeEncoder.endStructure(serialDescriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ModelSearchResult {
        val serialDescriptor = descriptor
        var reading = true
        var seenElements = 0
        var dataNotice: String? = null
        var matches: List<ModelSearchMatch>? = null
        // When an element is not read, total stays 0 and nextOffset stays null; the mask, not
        // these values, records that it was absent.
        var total = 0
        var nextOffset: Int? = null
        val compositeDecoder = decoder.beginStructure(serialDescriptor)
        val serializers = ModelSearchResult.childSerializers()
        // Formats that promise every element in descriptor order are read straight through by
        // index, without asking for the next index.
        if (compositeDecoder.decodeSequentially()) {
            dataNotice = compositeDecoder.decodeStringElement(serialDescriptor, 0)
            // Each read sets bit 1 shl index, so a result with all four elements read has mask 15.
            seenElements = seenElements or 1
            // The list serializer comes lazily from ModelSearchResult's own child serializers, and
            // the current local is passed as the previous value.
            matches = compositeDecoder.decodeSerializableElement(
                serialDescriptor, 1,
                serializers[1].value as DeserializationStrategy<List<ModelSearchMatch>>, matches
            )
            seenElements = seenElements or 2
            total = compositeDecoder.decodeIntElement(serialDescriptor, 2)
            seenElements = seenElements or 4
            nextOffset = compositeDecoder.decodeNullableSerializableElement(
                serialDescriptor, 3, Int.serializer(), nextOffset
            )
            seenElements = seenElements or 8
        } else {
            while (reading) {
                // Elements may arrive in any order or be missing. An index outside 0..3 raises
                // UnknownFieldException.
                when (val index = compositeDecoder.decodeElementIndex(serialDescriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        dataNotice = compositeDecoder.decodeStringElement(serialDescriptor, 0)
                        seenElements = seenElements or 1
                    }
                    1 -> {
                        matches = compositeDecoder.decodeSerializableElement(
                            serialDescriptor, 1,
                            serializers[1].value as DeserializationStrategy<List<ModelSearchMatch>>, matches
                        )
                        seenElements = seenElements or 2
                    }
                    2 -> {
                        total = compositeDecoder.decodeIntElement(serialDescriptor, 2)
                        seenElements = seenElements or 4
                    }
                    3 -> {
                        nextOffset = compositeDecoder.decodeNullableSerializableElement(
                            serialDescriptor, 3, Int.serializer(), nextOffset
                        )
                        seenElements = seenElements or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(serialDescriptor)
        // The mask of elements read is handed to the constructor together with the decoded values.
        return ModelSearchResult(seenElements, dataNotice, matches, total, nextOffset, null)
    }

    /**
     * The order must match the descriptor indices. Only the serializer for the matches list comes
     * from ModelSearchResult; the rest are built-in, and nextOffset's is nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = ModelSearchResult.childSerializers()
        return arrayOf(
            String.serializer(),
            serializers[1].value,
            Int.serializer(),
            Int.serializer().nullable
        )
    }
}

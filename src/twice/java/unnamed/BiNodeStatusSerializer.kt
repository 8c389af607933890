/*
 * Reads and writes BiNodeStatus in any kotlinx.serialization format as a structure of three
 * elements: a required kind, then an optional sentence and rows. Writing hands the fields to
 * BiNodeStatus.encodeFields, while reading decodes each element itself, records which elements
 * arrived in a bit mask, and passes the mask and the values to a BiNodeStatus constructor.
 */
package unnamed

import com.alravia.dbschema.dashboard.outline.BiNodeStatus
import com.alravia.dbschema.dashboard.outline.BiStatusKind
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
object BiNodeStatusSerializer : GeneratedSerializer<BiNodeStatus> {
    /**
     * The names, order and optional flags here fix the indices 0, 1 and 2 that readValue and
     * childSerializers rely on.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.dashboard.outline.BiNodeStatus", this, 3).apply {
        addElement("kind", isOptional = false)
        addElement("sentence", isOptional = true)
        addElement("rows", isOptional = true)
        pushClassAnnotation(AiToolModelMarkerB())
    }

    /**
     * encodeFields writes inside the opened structure with this same descriptor, so element
     * indices agree with readValue.
     */
    fun writeValue(encoder: Encoder, value: BiNodeStatus) {
        encoder.beginStructure(descriptor).apply {
            BiNodeStatus.encodeFields(value, this, descriptor)
        }.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    fun readValue(decoder: Decoder): BiNodeStatus {
        // Bit 1 marks kind, bit 2 sentence and bit 4 rows, so an input with only kind and rows
        // gives mask 5.
        var mask = 0
        var kind: BiStatusKind? = null
        var sentence: String? = null
        var rows: Int? = null
        val serializers = BiNodeStatus.serializers
        decoder.beginStructure(descriptor).apply {
            // In sequential mode all three elements are read in order with no previous value, so a
            // successful read ends with mask 7.
            if (decodeSequentially()) {
                kind = decodeSerializableElement(descriptor, 0, serializers[0].value as DeserializationStrategy<BiStatusKind>, null)
                mask = mask or 0x00000001
                sentence = decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
                mask = mask or 0x00000002
                rows = decodeNullableSerializableElement(descriptor, 2, Int.serializer(), null)
                mask = mask or 0x00000004

            } else {
                var decoding = true
                while (decoding) {
                    // Otherwise elements arrive in any order until DECODE_DONE. A repeated index
                    // gets the value read so far as its previous value, and any index outside 0 to
                    // 2 throws UnknownFieldException.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> decoding = false
                        0 -> {
                            kind = decodeSerializableElement(descriptor, 0, serializers[0].value as DeserializationStrategy<BiStatusKind>, kind)
                            mask = mask or 0x00000001
                        }

                        1 -> {
                            sentence = decodeNullableSerializableElement(descriptor, 1, String.serializer(), sentence)
                            mask = mask or 0x00000002
                        }

                        2 -> {
                            rows = decodeNullableSerializableElement(descriptor, 2, Int.serializer(), rows)
                            mask = mask or 0x00000004
                        }

                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }.endStructure(descriptor)
        // Nothing here checks that kind arrived; the mask tells the constructor which elements
        // were present, and the last argument is null.
        return BiNodeStatus(mask, kind, sentence, rows, null)
    }

    /**
     * Listed in descriptor order, with sentence and rows made nullable to match how they are read.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = BiNodeStatus.serializers
        return arrayOf(serializers[0].value, String.serializer().nullable, Int.serializer().nullable)
    }

    override fun serialize(encoder: Encoder, value: BiNodeStatus) {
        writeValue(encoder, value)
    }

    override fun deserialize(decoder: Decoder): BiNodeStatus {
        return readValue(decoder)
    }
}

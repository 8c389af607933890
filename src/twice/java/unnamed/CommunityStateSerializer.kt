/*
 * Serializes CommunityState as a two-element structure: a required start timestamp and an optional
 * edition. Writing is handed to CommunityState.writeSelf between beginStructure and endStructure.
 * Reading takes one of two paths. If the format allows it, both elements are read in declared
 * order. Otherwise a loop reads elements by index until DECODE_DONE. Each element read sets one
 * bit in a mask, and the mask goes to CommunityState's serialization constructor along with the
 * decoded values.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.CommunityState
import java.time.LocalDateTime
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object CommunityStateSerializer : GeneratedSerializer<CommunityState> {
    /**
     * Declaration order fixes the indices used in childSerializers and deserialize:
     * startTimestampUtc is 0 and edition is 1. Only edition is marked optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("CommunityState", this, 2).apply {
                addElement("startTimestampUtc", false)
                addElement("edition", true)
            }

    /**
     * Index 1 reuses CommunityState.serializers[1], wrapped as nullable because edition may be
     * null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        LocalDateTimeSerializer,
        CommunityState.serializers[1].value.nullable
    )

    override fun serialize(encoder: Encoder, value: CommunityState) {
        val descriptor = this.descriptor
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        CommunityState.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): CommunityState {
        val descriptor = this.descriptor
        var decoding = true
        // bit mask of the elements read, handed to the serialization constructor
        var seenElements = 0
        var startTimestampUtc: LocalDateTime? = null
        var edition: Edition? = null
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        val serializers = CommunityState.serializers
        // In sequential mode the decoder supplies every element in declared order, so no index
        // lookup happens and both bits are set.
        if (input.decodeSequentially()) {
            startTimestampUtc = input.decodeSerializableElement(descriptor, 0, LocalDateTimeSerializer, startTimestampUtc)
            // Bit value 1 means startTimestampUtc was read and 2 means edition was. Input carrying
            // only the timestamp leaves the mask at 1.
            seenElements = seenElements or 1
            edition = input.decodeNullableSerializableElement(descriptor, 1,
                serializers[1].value as DeserializationStrategy<Edition?>, edition)
            seenElements = seenElements or 2
        } else {
            while (decoding) {
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        startTimestampUtc = input.decodeSerializableElement(descriptor, 0, LocalDateTimeSerializer, startTimestampUtc)
                        seenElements = seenElements or 1
                    }
                    1 -> {
                        edition = input.decodeNullableSerializableElement(descriptor, 1,
                            serializers[1].value as DeserializationStrategy<Edition?>, edition)
                        seenElements = seenElements or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Passing the mask first lets the constructor tell supplied values from absent ones; any
        // element not read is still null here.
        return CommunityState(seenElements, startTimestampUtc, edition, null)
    }
}

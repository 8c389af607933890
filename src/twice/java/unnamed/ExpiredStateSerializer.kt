/*
 * Serializes ExpiredState as a three-element structure: license key text, a nested
 * BaseLicenseState, and an optional edition. Writing is handed to ExpiredState.writeSelf inside a
 * beginStructure/endStructure pair. Reading takes all three elements in declared order when the
 * format allows it. Otherwise it loops over element indices until DECODE_DONE. Every element read
 * sets one bit in a mask, and the mask is passed to ExpiredState's serialization constructor with
 * the decoded values.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.BaseLicenseState
import com.alravia.dbschema.sys.licensing.states.ExpiredState
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object ExpiredStateSerializer : GeneratedSerializer<ExpiredState> {
    /**
     * The order here sets indices 0, 1 and 2 for every method below. licenseKeyText and
     * stateAfterUnregister are marked required, and only edition is optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ExpiredState", this, 3).apply {
                addElement("licenseKeyText", false)
                addElement("stateAfterUnregister", false)
                addElement("edition", true)
            }

    /**
     * Array positions must match the descriptor indices. Index 0 uses the built-in String
     * serializer, while 1 and 2 come from ExpiredState.serializers, with the edition entry made
     * nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        ExpiredState.serializers[1].value,
        ExpiredState.serializers[2].value.nullable
    )

    override fun serialize(encoder: Encoder, value: ExpiredState) {
        val descriptor = this.descriptor
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        ExpiredState.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ExpiredState {
        val descriptor = this.descriptor
        var decoding = true
        // bit mask of the elements read, handed to the serialization constructor
        var seenElements = 0
        var licenseKeyText: String? = null
        var stateAfterUnregister: BaseLicenseState? = null
        var edition: Edition? = null
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        val serializers = ExpiredState.serializers
        // Sequential mode reads every element in order with no index lookup, setting bits 1, 2 and
        // 4 in turn.
        if (input.decodeSequentially()) {
            licenseKeyText = input.decodeStringElement(descriptor, 0)
            seenElements = seenElements or 1
            stateAfterUnregister = input.decodeSerializableElement(descriptor, 1,
                serializers[1].value as DeserializationStrategy<BaseLicenseState>, stateAfterUnregister)
            seenElements = seenElements or 2
            edition = input.decodeNullableSerializableElement(descriptor, 2,
                serializers[2].value as DeserializationStrategy<Edition?>, edition)
            // A full read leaves the mask at 7 (1 or 2 or 4); if the indexed loop never sees
            // edition, it ends at 3.
            seenElements = seenElements or 4
        } else {
            while (decoding) {
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        licenseKeyText = input.decodeStringElement(descriptor, 0)
                        seenElements = seenElements or 1
                    }
                    1 -> {
                        // The serializers entry is untyped, hence the cast. The current value is
                        // passed as the previous value, which is null unless index 1 repeats.
                        stateAfterUnregister = input.decodeSerializableElement(descriptor, 1,
                            serializers[1].value as DeserializationStrategy<BaseLicenseState>, stateAfterUnregister)
                        seenElements = seenElements or 2
                    }
                    2 -> {
                        edition = input.decodeNullableSerializableElement(descriptor, 2,
                            serializers[2].value as DeserializationStrategy<Edition?>, edition)
                        seenElements = seenElements or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // The mask comes first so the constructor can separate supplied fields from missing ones;
        // unread fields are still null at this point.
        return ExpiredState(seenElements, licenseKeyText, stateAfterUnregister, edition, null)
    }
}

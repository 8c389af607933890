/*
 * Serializes LicensedState as two required elements: license key text and a nested
 * BaseLicenseState. Writing is handed to LicensedState.writeSelf inside a
 * beginStructure/endStructure pair. Reading uses declared order when the format allows sequential
 * decoding. Otherwise it loops over element indices until DECODE_DONE. Each element read sets a
 * bit in a mask passed to the serialization constructor alongside the values.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.BaseLicenseState
import com.alravia.dbschema.sys.licensing.states.LicensedState
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object LicensedStateSerializer : GeneratedSerializer<LicensedState> {
    /**
     * The serial name is "ProState" rather than the class name. Both elements are marked required,
     * and their order fixes index 0 for licenseKeyText and 1 for stateAfterUnregister.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ProState", this, 2).apply {
                addElement("licenseKeyText", false)
                addElement("stateAfterUnregister", false)
            }

    /**
     * Index 0 uses the built-in String serializer, and index 1 reuses
     * LicensedState.serializers[1], unwrapped because stateAfterUnregister is non-nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        LicensedState.serializers[1].value
    )

    override fun serialize(encoder: Encoder, value: LicensedState) {
        val descriptor = this.descriptor
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        LicensedState.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): LicensedState {
        val descriptor = this.descriptor
        var decoding = true
        // bit mask of the elements read, handed to the serialization constructor
        var seenElements = 0
        var licenseKeyText: String? = null
        var stateAfterUnregister: BaseLicenseState? = null
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        val serializers = LicensedState.serializers
        // Sequential mode reads both elements in declared order without asking for indices and
        // sets both bits.
        if (input.decodeSequentially()) {
            licenseKeyText = input.decodeStringElement(descriptor, 0)
            seenElements = seenElements or 1
            stateAfterUnregister = input.decodeSerializableElement(descriptor, 1,
                serializers[1].value as DeserializationStrategy<BaseLicenseState>, stateAfterUnregister)
            // After a full read the mask is 3 (1 or 2); if the loop saw only licenseKeyText it
            // stays 1.
            seenElements = seenElements or 2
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
                        stateAfterUnregister = input.decodeSerializableElement(descriptor, 1,
                            serializers[1].value as DeserializationStrategy<BaseLicenseState>, stateAfterUnregister)
                        seenElements = seenElements or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // The constructor gets the mask first so it can tell which values were read; a missing
        // element is still null here.
        return LicensedState(seenElements, licenseKeyText, stateAfterUnregister, null)
    }
}

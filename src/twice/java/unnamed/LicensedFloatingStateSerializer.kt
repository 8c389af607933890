/*
 * Serializes LicensedFloatingState as a session id, an optional edition and a nested
 * BaseLicenseState. Writing goes through LicensedFloatingState.writeSelf between beginStructure
 * and endStructure. Reading either takes the three elements in declared order or loops on
 * decodeElementIndex until DECODE_DONE. Each element read sets a bit in a mask, which is handed
 * with the values to the serialization constructor.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.BaseLicenseState
import com.alravia.dbschema.sys.licensing.states.LicensedFloatingState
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

object LicensedFloatingStateSerializer : GeneratedSerializer<LicensedFloatingState> {
    /**
     * The serial name is "ProFloatingState", not the class name, so formats that record type names
     * write that string. The order gives sessionId index 0, edition 1 and stateAfterUnregister 2,
     * which is a different layout from ExpiredState; only edition is optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ProFloatingState", this, 3).apply {
                addElement("sessionId", false)
                addElement("edition", true)
                addElement("stateAfterUnregister", false)
            }

    /**
     * Positions match descriptor indices. Unlike the other state serializers, the edition entry is
     * not wrapped nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        LicensedFloatingState.serializers[1].value,
        LicensedFloatingState.serializers[2].value
    )

    override fun serialize(encoder: Encoder, value: LicensedFloatingState) {
        val descriptor = this.descriptor
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        LicensedFloatingState.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): LicensedFloatingState {
        val descriptor = this.descriptor
        var decoding = true
        // bit mask of the elements read, handed to the serialization constructor
        var seenElements = 0
        var sessionId: String? = null
        var edition: Edition? = null
        var stateAfterUnregister: BaseLicenseState? = null
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        val serializers = LicensedFloatingState.serializers
        if (input.decodeSequentially()) {
            sessionId = input.decodeStringElement(descriptor, 0)
            seenElements = seenElements or 1
            // Edition is decoded with a non-nullable strategy. Because it is optional in the
            // descriptor it can still be absent, which leaves bit 2 unset and edition null.
            edition = input.decodeSerializableElement(descriptor, 1,
                serializers[1].value as DeserializationStrategy<Edition>, edition)
            seenElements = seenElements or 2
            stateAfterUnregister = input.decodeSerializableElement(descriptor, 2,
                serializers[2].value as DeserializationStrategy<BaseLicenseState>, stateAfterUnregister)
            // A complete read leaves mask 7; input without edition leaves 5 (1 or 4).
            seenElements = seenElements or 4
        } else {
            while (decoding) {
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        sessionId = input.decodeStringElement(descriptor, 0)
                        seenElements = seenElements or 1
                    }
                    1 -> {
                        edition = input.decodeSerializableElement(descriptor, 1,
                            serializers[1].value as DeserializationStrategy<Edition>, edition)
                        seenElements = seenElements or 2
                    }
                    2 -> {
                        // Passing the current value as the previous one matters only if index 2
                        // appears twice; otherwise it is null.
                        stateAfterUnregister = input.decodeSerializableElement(descriptor, 2,
                            serializers[2].value as DeserializationStrategy<BaseLicenseState>, stateAfterUnregister)
                        seenElements = seenElements or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Supplying the mask first lets the constructor see which of the three fields were really
        // read; unread ones arrive as null.
        return LicensedFloatingState(seenElements, sessionId, edition, stateAfterUnregister, null)
    }
}

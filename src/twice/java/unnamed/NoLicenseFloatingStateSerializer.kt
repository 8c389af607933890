/*
 * Converts NoLicenseFloatingState to and from kotlinx.serialization formats as an object
 * implementing GeneratedSerializer. The descriptor lists three elements, reason,
 * stateAfterUnregister and an optional edition, whose serializers come from
 * NoLicenseFloatingState.childSerializers, with edition made nullable. serialize opens a structure
 * and leaves writing the fields to NoLicenseFloatingState.writeSelf. deserialize reads the
 * elements in sequential or indexed mode, records which ones it saw in a bitmask and passes that
 * to the constructor.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.BaseLicenseState
import com.alravia.dbschema.sys.licensing.states.NoLicenseFloatingState
import com.alravia.dbschema.sys.licensing.states.NoLicenseFloatingStateReason
import kotlinx.serialization.builtins.nullable

object NoLicenseFloatingStateSerializer : kotlinx.serialization.internal.GeneratedSerializer<NoLicenseFloatingState> {
    /**
     * The element count 3 must match the addElement calls; the true flag marks edition as
     * optional, so input may omit it.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("NoLicenseFloatingState", this, 3).apply {
        addElement("reason", false)
        addElement("stateAfterUnregister", false)
        addElement("edition", true)
    }
    /**
     * Indexes follow descriptor order; wrapping edition in nullable lets an explicit null be
     * encoded and decoded.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(
        NoLicenseFloatingState.childSerializers[0].value,
        NoLicenseFloatingState.childSerializers[1].value,
        NoLicenseFloatingState.childSerializers[2].value.nullable
    )
    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: NoLicenseFloatingState) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        NoLicenseFloatingState.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }
    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): NoLicenseFloatingState {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        val childSerializers = NoLicenseFloatingState.childSerializers
        var localReason: NoLicenseFloatingStateReason? = null
        var localStateAfterUnregister: BaseLicenseState? = null
        var localEdition: LicenseEdition? = null
        var bitmask0 = 0
        var done = false
        // The decoder picks sequential mode only when it promises every element in order, so all
        // three bits get set and the bitmask ends at 7.
        if (composite.decodeSequentially()) {
            localReason = composite.decodeSerializableElement(descriptor, 0, childSerializers[0].value as kotlinx.serialization.DeserializationStrategy<NoLicenseFloatingStateReason>, localReason)
            bitmask0 = bitmask0 or 1
            localStateAfterUnregister = composite.decodeSerializableElement(descriptor, 1, childSerializers[1].value as kotlinx.serialization.DeserializationStrategy<BaseLicenseState>, localStateAfterUnregister)
            bitmask0 = bitmask0 or 2
            localEdition = composite.decodeNullableSerializableElement(descriptor, 2, childSerializers[2].value as kotlinx.serialization.DeserializationStrategy<LicenseEdition?>, localEdition)
            bitmask0 = bitmask0 or 4
        } else {
            // Indexed mode takes elements in whatever order the input has; decodeElementIndex
            // returns -1 once the structure ends, and any other unlisted index fails with
            // UnknownFieldException.
            while (!done) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    -1 -> done = true
                    0 -> {
                        localReason = composite.decodeSerializableElement(descriptor, 0, childSerializers[0].value as kotlinx.serialization.DeserializationStrategy<NoLicenseFloatingStateReason>, localReason)
                        // Bits are 0x1 reason, 0x2 stateAfterUnregister and 0x4 edition; input
                        // holding only reason and edition yields 0x5.
                        bitmask0 = bitmask0 or 0x1
                    }
                    1 -> {
                        localStateAfterUnregister = composite.decodeSerializableElement(descriptor, 1, childSerializers[1].value as kotlinx.serialization.DeserializationStrategy<BaseLicenseState>, localStateAfterUnregister)
                        bitmask0 = bitmask0 or 0x2
                    }
                    2 -> {
                        localEdition = composite.decodeNullableSerializableElement(descriptor, 2, childSerializers[2].value as kotlinx.serialization.DeserializationStrategy<LicenseEdition?>, localEdition)
                        bitmask0 = bitmask0 or 0x4
                    }
                    else -> throw kotlinx.serialization.UnknownFieldException(index)
                }
            }
        }
        // Runs in both modes after the last element, closing the structure the decoder opened.
        composite.endStructure(descriptor)
        // The seen-fields bitmask lets the constructor apply defaults and report missing fields
        return NoLicenseFloatingState(bitmask0, localReason, localStateAfterUnregister, localEdition, null)
    }
}

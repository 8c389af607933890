/*
 * Converts TrialState to and from kotlinx.serialization formats: a required startTimestampUtc
 * handled by LocalDateTimeSerializer, and an optional, non-nullable edition whose serializer comes
 * from TrialState.childSerializers[1]. Writing is delegated to TrialState.writeSelf, while
 * deserialize reads sequentially or by index and builds a seen-fields bitmask for the constructor.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.TrialState
import java.time.LocalDateTime

object TrialStateSerializer : kotlinx.serialization.internal.GeneratedSerializer<TrialState> {
    /**
     * The element count 2 matches the two addElement calls; edition is optional, so input may
     * leave it out.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("TrialState", this, 2).apply {
        addElement("startTimestampUtc", false)
        addElement("edition", true)
    }
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(
        LocalDateTimeSerializer,
        TrialState.childSerializers[1].value
    )
    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: TrialState) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        TrialState.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }
    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): TrialState {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        val childSerializers = TrialState.childSerializers
        var localStartTimestampUtc: LocalDateTime? = null
        var localEdition: LicenseEdition? = null
        var bitmask0 = 0
        var done = false
        // Every element arrives in order here, so the bitmask ends at 3.
        if (composite.decodeSequentially()) {
            localStartTimestampUtc = composite.decodeSerializableElement(descriptor, 0, LocalDateTimeSerializer, localStartTimestampUtc)
            bitmask0 = bitmask0 or 1
            localEdition = composite.decodeSerializableElement(descriptor, 1, childSerializers[1].value as kotlinx.serialization.DeserializationStrategy<LicenseEdition>, localEdition)
            bitmask0 = bitmask0 or 2
        } else {
            while (!done) {
                // Otherwise elements come in any order until -1; input with only startTimestampUtc
                // gives bitmask 0x1, leaving edition to its default.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    -1 -> done = true
                    0 -> {
                        localStartTimestampUtc = composite.decodeSerializableElement(descriptor, 0, LocalDateTimeSerializer, localStartTimestampUtc)
                        bitmask0 = bitmask0 or 0x1
                    }
                    1 -> {
                        localEdition = composite.decodeSerializableElement(descriptor, 1, childSerializers[1].value as kotlinx.serialization.DeserializationStrategy<LicenseEdition>, localEdition)
                        bitmask0 = bitmask0 or 0x2
                    }
                    else -> throw kotlinx.serialization.UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // The seen-fields bitmask lets the constructor apply defaults and report missing fields
        return TrialState(bitmask0, localStartTimestampUtc, localEdition, null)
    }
}

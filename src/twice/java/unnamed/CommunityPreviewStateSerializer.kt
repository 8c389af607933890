/*
 * Converts CommunityPreviewState to and from a two-element structure in which trial must be
 * present and edition may be absent. Writing delegates to the class's write$Self$app routine.
 * Reading gathers both elements into locals and marks each one with its own bit in seen. It then
 * rejects input that has no trial and chooses the constructor by whether edition arrived.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.CommunityPreviewState
import com.alravia.dbschema.sys.licensing.states.TrialState

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

// Serializer for [CommunityPreviewState]: the required element `trial` and
// the optional element `edition`.
@Suppress("SerializationAnnotationMissing")
object CommunityPreviewStateSerializer :
    GeneratedSerializer<CommunityPreviewState> {

    /**
     * The element count 2 must match the addElement calls: index 0 is trial and index 1 is
     * edition.
     */
    override val descriptor : SerialDescriptor =
        PluginGeneratedSerialDescriptor("CommunityPreviewState", this, 2).apply {
            addElement("trial", isOptional = false)
            addElement("edition", isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: CommunityPreviewState) {
        val output = encoder.beginStructure(descriptor)
        CommunityPreviewState.`write$Self$app`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): CommunityPreviewState {
        var trial: TrialState? = null
        var edition: LicenseEdition? = null
        // One bit per element read.
        var seen = 0
        decoder.decodeStructure(descriptor) {
            val serializers = CommunityPreviewState.`$childSerializers`
            if (decodeSequentially()) {
                // trial uses the non-nullable TrialState serializer, so a decoded trial is never
                // null.
                trial = decodeSerializableElement(descriptor, 0, TrialState.serializer(), trial)
                seen = seen or 1
                edition = decodeNullableSerializableElement(
                    descriptor, 1, serializers[1].value as DeserializationStrategy<LicenseEdition?>, edition
                )
                seen = seen or 2
            } else {
                while (true) {
                    // Elements may arrive in any order. A repeated index overwrites the local,
                    // which is passed back to the decoder as the previous value.
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            trial = decodeSerializableElement(descriptor, 0, TrialState.serializer(), trial)
                            seen = seen or 1
                        }
                        1 -> {
                            edition = decodeNullableSerializableElement(
                                descriptor, 1, serializers[1].value as DeserializationStrategy<LicenseEdition?>, edition
                            )
                            seen = seen or 2
                        }
                        // DECODE_DONE ends the loop, and any index other than 0 or 1 throws
                        // UnknownFieldException.
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // `trial` is required; a missing `edition` keeps the class default.
        if ((seen and 1) == 0) throwMissingFieldException(seen, 1, descriptor)
        // Example: input with only trial gives seen 1 and the trial-only constructor. Input with
        // only edition gives seen 2, which fails the bit-1 check above. The !! depends on bit 1
        // meaning trial was decoded.
        return if ((seen and 2) != 0) CommunityPreviewState(trial = trial!!, edition = edition)
        else CommunityPreviewState(trial = trial!!)
    }

    /**
     * The array order must follow the descriptor indexes, and only edition is wrapped in nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = CommunityPreviewState.`$childSerializers`
        return arrayOf(
            TrialState.serializer(),
            (serializers[1].value as KSerializer<LicenseEdition>).nullable
        )
    }
}

/*
 * Converts CommunityEvaluableState to and from a one-element structure. Writing is handed to the
 * class's own write$Self$app routine between beginStructure and endStructure. Reading collects the
 * element into a local, records in a bit whether it arrived, and then picks the constructor.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.CommunityEvaluableState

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

// Serializer for [CommunityEvaluableState] with its single optional
// element `edition`.
@Suppress("SerializationAnnotationMissing")
object CommunityEvaluableStateSerializer :
    GeneratedSerializer<CommunityEvaluableState> {

    /**
     * The element count 1 must match the single addElement call, and index 0 is edition.
     */
    override val descriptor : SerialDescriptor =
        PluginGeneratedSerialDescriptor("CommunityEvaluableState", this, 1).apply {
            addElement("edition", isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: CommunityEvaluableState) {
        val output = encoder.beginStructure(descriptor)
        CommunityEvaluableState.`write$Self$app`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): CommunityEvaluableState {
        // Starts null and is passed back to the decoder as the previous value.
        var edition: LicenseEdition? = null
        // One bit per element read; a missing `edition` keeps the class default.
        var seen = 0
        decoder.decodeStructure(descriptor) {
            // Each entry is read through .value, so index 0 holds the lazily created serializer
            // for edition.
            val serializers = CommunityEvaluableState.`$childSerializers`
            // When the format promises every element in order, edition is read once without the
            // index loop.
            if (decodeSequentially()) {
                edition = decodeNullableSerializableElement(
                    descriptor, 0, serializers[0].value as DeserializationStrategy<LicenseEdition?>, edition
                )
                seen = seen or 1
            } else {
                while (true) {
                    // DECODE_DONE ends the loop, and any index other than 0 throws
                    // UnknownFieldException.
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            edition = decodeNullableSerializableElement(
                                descriptor, 0, serializers[0].value as DeserializationStrategy<LicenseEdition?>, edition
                            )
                            seen = seen or 1
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // Example: input {} leaves seen at 0 and gives CommunityEvaluableState(), so the class
        // default applies. Input {"edition":null} sets bit 1 and passes an explicit null.
        return if ((seen and 1) != 0) CommunityEvaluableState(edition = edition) else CommunityEvaluableState()
    }

    /**
     * The serializer for element 0 is wrapped in nullable because edition may be null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = CommunityEvaluableState.`$childSerializers`
        return arrayOf((serializers[0].value as KSerializer<LicenseEdition>).nullable)
    }
}

/*
 * Converts VeniceRequest.VeniceStreamOptions to and from a structure holding one Boolean element,
 * include_usage. Encoding delegates the field writing to the class's write$Self between
 * beginStructure and endStructure; decoding reads the element sequentially or through an index
 * loop, records its presence in a bit mask and passes that mask to the constructor.
 */
package unnamed

import com.alravia.common_ai.provider.impl.venice.http.VeniceRequest
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@Deprecated(
    "This synthesized declaration should not be used directly",
    level = DeprecationLevel.HIDDEN,
)
internal object VeniceStreamOptionsSerializer : GeneratedSerializer<VeniceRequest.VeniceStreamOptions> {
    /**
     * Element 0 is include_usage, registered as not optional; childSerializers supplies its
     * BooleanSerializer in the same position.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.venice.http.VeniceRequest.VeniceStreamOptions", this, 1).apply {
            addElement("include_usage", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(BooleanSerializer)

    override fun serialize(encoder: Encoder, value: VeniceRequest.VeniceStreamOptions) {
        val output = encoder.beginStructure(descriptor)
        VeniceRequest.VeniceStreamOptions.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): VeniceRequest.VeniceStreamOptions {
        var continueReading = true
        // Bit mask of the elements that were present in the input.
        var seenFields = 0
        var includeUsage: Boolean = false
        val input = decoder.beginStructure(descriptor)
        // When the decoder reports sequential decoding, element 0 is read directly without asking
        // for indices.
        if (input.decodeSequentially()) {
            includeUsage = input.decodeBooleanElement(descriptor, 0)
            seenFields = seenFields or 1
        } else {
            // Otherwise indices are read until DECODE_DONE; a repeated include_usage overwrites
            // the earlier value, and any index other than 0 throws UnknownFieldException.
            while (continueReading) {
                when (val elementIndex = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        continueReading = false
                    }
                    0 -> {
                        includeUsage = input.decodeBooleanElement(descriptor, 0)
                        seenFields = seenFields or 1
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        input.endStructure(descriptor)
        // seenFields is 1 if include_usage was read and 0 if it was absent, in which case
        // includeUsage is still false; the third argument is null.
        return VeniceRequest.VeniceStreamOptions(seenFields, includeUsage, null)
    }
}

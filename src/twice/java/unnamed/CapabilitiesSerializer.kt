/*
 * Converts a Capabilities value to and from any kotlinx.serialization format as a structure with
 * one Boolean element, "completion_chat". Encoding opens a structure with the shared descriptor
 * and lets Capabilities.writeSelf emit the field. Decoding reads the Boolean either in one
 * sequential pass or through the index loop, sets bit 1 of a mask when it arrives, and passes the
 * mask and value to the Capabilities constructor. serialize and deserialize only forward to write
 * and read.
 */
package unnamed

import com.alravia.common_ai.provider.impl.mistral.http.MistralModelsResponse.MistralModel.Capabilities
import kotlinx.serialization.InternalSerializationApi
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

@OptIn(InternalSerializationApi::class)
object CapabilitiesSerializer : GeneratedSerializer<Capabilities> {
        /**
         * The element is marked not optional, so formats that check required fields expect
         * "completion_chat" to be present.
         */
        final override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.mistral.http.MistralModelsResponse.MistralModel.Capabilities", this, 1).apply { addElement("completion_chat", false) }
        fun write(encoder: Encoder, self: Capabilities) {
            val structureEncoder: CompositeEncoder = encoder.beginStructure(descriptor);
            Capabilities.writeSelf(self, structureEncoder, descriptor); structureEncoder.endStructure(descriptor)
        }

        fun read(decoder: Decoder): Capabilities {
            // seen: bit mask of the decoded elements
            var loop = true; var seen = 0;
            var field0: Boolean = false; val structureDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
            // Sequential mode is taken only when the decoder guarantees every element in
            // declaration order, so element 0 is read without asking for an index.
            if (structureDecoder.decodeSequentially()) {
                field0 = structureDecoder.decodeBooleanElement(descriptor, 0); seen = seen or 1
            } else while (loop) when (val index = structureDecoder.decodeElementIndex(descriptor)) {
                -1 -> {
                    // -1 is DECODE_DONE; a missing key leaves field0 false with the mask still 0,
                    // while {"completion_chat": true} ends with field0 true and seen 1.
                    loop = false
                }

                0 -> {
                    field0 = structureDecoder.decodeBooleanElement(descriptor, 0); seen = seen or 1
                }
                else -> {
                    // Any other index, including the unknown-name marker, aborts decoding instead
                    // of skipping the entry.
                    throw UnknownFieldException(index)
                }
            }
            // endStructure runs before the object is built so the decoder consumes the end of the
            // structure; the trailing null fills the constructor's last parameter.
            structureDecoder.endStructure(descriptor); return Capabilities(seen, field0, null)
        }

        final override fun childSerializers(): Array<KSerializer<*>> {
            // One entry, matching the single descriptor element at index 0.
            return arrayOf(Boolean.serializer())
        }

    final override fun serialize(encoder: Encoder, value: Capabilities) {
        CapabilitiesSerializer.write(encoder, value)
    }

    final override fun deserialize(decoder: Decoder): Capabilities {
        return CapabilitiesSerializer.read(decoder)
    }
}

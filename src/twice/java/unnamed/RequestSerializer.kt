/*
 * Converts a MistralRequest to and from a five-element structure: model, stream and messages are
 * required, reasoning_effort and tools are optional. Writing leaves all field output to
 * MistralRequest.writeSelf between opening and closing the structure. Reading fills typed locals,
 * sets bits 1 to 0x10 as each element arrives and passes the mask with the locals to the
 * constructor. The list serializers for messages and tools come from MistralRequest.serializers at
 * slots 2 and 4, matching the element indexes, so moving an element means moving its slot too.
 */
package unnamed

import com.alravia.common_ai.provider.impl.mistral.http.MistralRequest
import kotlinx.serialization.InternalSerializationApi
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

@OptIn(InternalSerializationApi::class)
object RequestSerializer : GeneratedSerializer<MistralRequest> {
    /**
     * The second addElement argument is the optional flag: true only for reasoning_effort and
     * tools, so formats accept input without them.
     */
    final override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.mistral.http.MistralRequest", this, 5).apply {
        addElement("model", false)
        addElement("stream", false)
        addElement("messages", false)
        addElement("reasoning_effort", true)
        addElement("tools", true)
    }

    fun write(encoder: Encoder, self: MistralRequest) {
        val structureEncoder: CompositeEncoder = encoder.beginStructure(descriptor);
        MistralRequest.writeSelf(self, structureEncoder, descriptor)
        structureEncoder.endStructure(descriptor)
    }

    fun read(decoder: Decoder): MistralRequest {
        var loop = true;
        // seen: bit mask of the decoded elements
        var seen = 0;
        var field0: String = "";
        var field1: Boolean = false;
        // Lists are held as List<Any>; their element type is whatever the serializer from typeArgs
        // produces.
        var field2: List<Any>? = null;
        // Optional elements start null and their bits (8 and 0x10) stay clear when absent, e.g.
        // model, stream and messages alone give seen = 7.
        var field3: String? = null;
        var field4: List<Any>? = null;
        val structureDecoder: CompositeDecoder = decoder.beginStructure(descriptor);
        // Only slots 2 and 4 of this array are read here.
        val typeArgs = MistralRequest.serializers
        if (structureDecoder.decodeSequentially()) {
            field0 = structureDecoder.decodeStringElement(descriptor, 0);
            seen = seen or 1;
            field1 = structureDecoder.decodeBooleanElement(descriptor, 1);
            seen = seen or 2;
            // messages is decoded as non-null; its result is cast to List<Any>.
            field2 = structureDecoder.decodeSerializableElement(descriptor, 2, typeArgs[2].value, field2) as List<Any>;
            seen = seen or 4;
            // Nullable decoding accepts an explicit null for reasoning_effort as well as a string.
            field3 = structureDecoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), field3);
            seen = seen or 8;
            // tools may likewise be an explicit null, so the cast target is a nullable list.
            field4 = structureDecoder.decodeNullableSerializableElement(descriptor, 4, typeArgs[4].value, field4) as List<Any>?
            seen = seen or 0x10
        } else while (loop) when (val index = structureDecoder.decodeElementIndex(descriptor)) {
            -1 -> {
                // -1 ends the loop; keys can arrive in any order and each sets only its own bit.
                loop = false
            }

            0 -> {
                field0 = structureDecoder.decodeStringElement(descriptor, 0); seen = seen or 1
            }
            1 -> {
                field1 = structureDecoder.decodeBooleanElement(descriptor, 1); seen = seen or 2
            }
            2 -> {
                field2 = structureDecoder.decodeSerializableElement(descriptor, 2, typeArgs[2].value, field2) as List<Any>; seen = seen or 4
            }
            3 -> {
                field3 = structureDecoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), field3); seen = seen or 8
            }
            4 -> {
                field4 = structureDecoder.decodeNullableSerializableElement(descriptor, 4, typeArgs[4].value, field4) as List<Any>?; seen = seen or 0x10
            }
            else -> {
                // Unknown indexes abort decoding with UnknownFieldException.
                throw UnknownFieldException(index)
            }
        }
        // The trailing null fills the constructor's last parameter.
        structureDecoder.endStructure(descriptor); return MistralRequest(seen, field0, field1, field2, field3, field4, null)
    }

    final override fun childSerializers(): Array<KSerializer<*>> {
        val typeArgs = MistralRequest.serializers
        // Nullability must match the decode calls: elements 3 and 4 are wrapped with .nullable,
        // element 2 is not; the cast lets .nullable apply to the lazily supplied serializer.
        return arrayOf(String.serializer(), Boolean.serializer(), typeArgs[2].value, String.serializer().nullable, (typeArgs[4].value as KSerializer<Any>).nullable)
    }

    final override fun serialize(encoder: Encoder, value: MistralRequest) {
        write(encoder, value)
    }

    final override fun deserialize(decoder: Decoder): MistralRequest {
        return read(decoder)
    }
}

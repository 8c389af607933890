/*
 * Converts a MistralModel to and from a five-element structure: id, created, object and owned_by
 * as primitives, and capabilities as a nested structure handled by CapabilitiesSerializer. Writing
 * opens the structure, lets MistralModel.writeSelf emit the fields and closes it. Reading collects
 * each element into a local, sets one mask bit per element and builds the model from the mask and
 * the locals. Descriptor element order, decode indexes, mask bits and childSerializers order all
 * line up, so they must change together.
 */
package unnamed

import com.alravia.common_ai.provider.impl.mistral.http.MistralModelsResponse.MistralModel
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
object MistralModelSerializer : GeneratedSerializer<MistralModel> {
        /**
         * All five elements are required; the order of addElement calls fixes indexes 0 to 4 used
         * by every decode call below.
         */
        final override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.mistral.http.MistralModelsResponse.MistralModel", this, 5).apply {
            addElement("id", false)
            addElement("created", false)
            addElement("object", false)
            addElement("owned_by", false)
            addElement("capabilities", false)
        }

        fun write(encoder: Encoder, self: MistralModel) {
            val structureEncoder: CompositeEncoder = encoder.beginStructure(descriptor);
            MistralModel.writeSelf(self, structureEncoder, descriptor); structureEncoder.endStructure(descriptor)
        }

        fun read(decoder: Decoder): MistralModel {
            // seen: bit mask of the decoded elements
            var loop = true; var seen = 0;
            // Locals start at placeholders ("", 0, null); an element that never arrives reaches
            // the constructor with its placeholder and a clear mask bit.
            var field0: String = ""; var field1: Long = 0L; var field2: String = ""; var field3: String = ""; var field4: Capabilities? = null; val structureDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
            if (structureDecoder.decodeSequentially()) {
                // Bits are 1, 2, 4, 8 and 0x10 for elements 0 to 4, so a full pass leaves seen at
                // 0x1F (31).
                field0 = structureDecoder.decodeStringElement(descriptor, 0); seen = seen or 1; field1 = structureDecoder.decodeLongElement(descriptor, 1); seen = seen or 2; field2 = structureDecoder.decodeStringElement(descriptor, 2); seen = seen or 4; field3 = structureDecoder.decodeStringElement(descriptor, 3); seen = seen or 8; field4 = structureDecoder.decodeSerializableElement(descriptor, 4, CapabilitiesSerializer, field4); seen = seen or 0x10
            } else while (loop) when (val index = structureDecoder.decodeElementIndex(descriptor)) {
                -1 -> {
                    // -1 ends the loop; keys may come in any order, e.g. "created" then "id" moves
                    // seen from 2 to 3.
                    loop = false
                }

                0 -> {
                    field0 = structureDecoder.decodeStringElement(descriptor, 0); seen = seen or 1
                }
                1 -> {
                    field1 = structureDecoder.decodeLongElement(descriptor, 1); seen = seen or 2
                }
                2 -> {
                    field2 = structureDecoder.decodeStringElement(descriptor, 2); seen = seen or 4
                }
                3 -> {
                    field3 = structureDecoder.decodeStringElement(descriptor, 3); seen = seen or 8
                }
                4 -> {
                    // The nested structure goes through CapabilitiesSerializer; the previous value
                    // is handed over so a decoder that merges repeated elements can build on it.
                    field4 = structureDecoder.decodeSerializableElement(descriptor, 4, CapabilitiesSerializer, field4); seen = seen or 0x10
                }
                else -> {
                    // Unknown indexes throw UnknownFieldException rather than being skipped.
                    throw UnknownFieldException(index)
                }
            }
            // The trailing null fills the constructor's last parameter.
            structureDecoder.endStructure(descriptor); return MistralModel(seen, field0, field1, field2, field3, field4, null)
        }

        final override fun childSerializers(): Array<KSerializer<*>> {
            // Index 4 must resolve to CapabilitiesSerializer to agree with the decode calls for
            // "capabilities".
            return arrayOf(String.serializer(), Long.serializer(), String.serializer(), String.serializer(), CapabilitiesSerializer)
        }

    final override fun serialize(encoder: Encoder, value: MistralModel) {
        MistralModelSerializer.write(encoder, value)
    }

    final override fun deserialize(decoder: Decoder): MistralModel {
        return MistralModelSerializer.read(decoder)
    }
}

/*
 * Reads and writes OpenAiModelsResponse.ModelId as a structure holding a single string element,
 * id. Writing delegates to ModelId.writeSelf between beginStructure and endStructure. Reading
 * takes the id either sequentially or by index until DECODE_DONE, tracks it in a one-bit mask, and
 * builds the value from the mask and the id.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package unnamed

import com.alravia.common_ai.provider.impl.openai.http.OpenAiModelsResponse
import kotlinx.serialization.builtins.serializer

/** Тип: com.alravia.common_ai.provider.impl.openai.http.OpenAiModelsResponse.ModelId */
object OpenAiModelsResponseModelIdSerializer : kotlinx.serialization.internal.GeneratedSerializer<OpenAiModelsResponse.ModelId> {

    /**
     * Declares one element, id, at index 0 and not optional. readModelId and childSerializers both
     * depend on that index.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.openai.http.OpenAiModelsResponse.ModelId", OpenAiModelsResponseModelIdSerializer, 1).apply {
            addElement("id", false)
        }

    fun writeModelId(encoder: kotlinx.serialization.encoding.Encoder, value: OpenAiModelsResponse.ModelId) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        OpenAiModelsResponse.ModelId.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    fun readModelId(decoder: kotlinx.serialization.encoding.Decoder): OpenAiModelsResponse.ModelId {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        // битовая маска прочитанных полей
        var seen = 0
        var f0: String? = null
        if (input.decodeSequentially()) {
            f0 = input.decodeStringElement(descriptor, 0)
            seen = seen or 1
        } else loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> break@loop
                // Index 0 is the only one accepted, and any other index raises
                // UnknownFieldException. If id appears twice, the later value wins.
                0 -> { f0 = input.decodeStringElement(descriptor, 0); seen = seen or 1 }
                else -> throw kotlinx.serialization.UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // seen is 1 when id was read. If the input ended without it, seen is 0 and f0 is null.
        return OpenAiModelsResponse.ModelId(seen, f0, null)
    }

    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(String.serializer())

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: OpenAiModelsResponse.ModelId) = writeModelId(encoder, value)

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): OpenAiModelsResponse.ModelId = readModelId(decoder)
}

/*
 * Reads and writes OpenAiModelsResponse as a structure with one element, data, which is a list of
 * ModelId. Unlike the other serializers here, this one does not name the serializer for data
 * directly. It takes it from OpenAiModelsResponse.getChildSerializers(), reading entry 0 through
 * .value and casting it to a list serializer. Writing delegates to OpenAiModelsResponse.writeSelf
 * between beginStructure and endStructure. Reading fills the list and a one-bit mask and passes
 * both to the constructor.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package unnamed

import com.alravia.common_ai.provider.impl.openai.http.OpenAiModelsResponse

/** Тип: com.alravia.common_ai.provider.impl.openai.http.OpenAiModelsResponse */
object OpenAiModelsResponseSerializer : kotlinx.serialization.internal.GeneratedSerializer<OpenAiModelsResponse> {

    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.openai.http.OpenAiModelsResponse", OpenAiModelsResponseSerializer, 1).apply {
            addElement("data", false)
        }

    fun writeResponse(encoder: kotlinx.serialization.encoding.Encoder, value: OpenAiModelsResponse) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        OpenAiModelsResponse.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    fun readResponse(decoder: kotlinx.serialization.encoding.Decoder): OpenAiModelsResponse {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        // Fetched once per read, so both decoding branches below use the same entry 0.
        val generatedSerializers = OpenAiModelsResponse.getChildSerializers()
        // битовая маска прочитанных полей
        var seen = 0
        var f0: List<OpenAiModelsResponse.ModelId>? = null
        if (input.decodeSequentially()) {
            // The current f0, which is null on the first read, is passed as the old value for the
            // list.
            f0 = input.decodeSerializableElement(descriptor, 0, generatedSerializers[0].value as kotlinx.serialization.KSerializer<List<OpenAiModelsResponse.ModelId>>, f0)
            seen = seen or 1
        } else loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> break@loop
                0 -> { f0 = input.decodeSerializableElement(descriptor, 0, generatedSerializers[0].value as kotlinx.serialization.KSerializer<List<OpenAiModelsResponse.ModelId>>, f0); seen = seen or 1 }
                else -> throw kotlinx.serialization.UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // seen is 1 once data has been read. If the input lacks data, f0 stays null and seen stays
        // 0.
        return OpenAiModelsResponse(seen, f0, null)
    }

    /**
     * Calls getChildSerializers() on every invocation and returns only entry 0, which matches the
     * single element in the descriptor.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        val generatedSerializers = OpenAiModelsResponse.getChildSerializers()
        return arrayOf(generatedSerializers[0].value as kotlinx.serialization.KSerializer<*>)
    }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: OpenAiModelsResponse) = writeResponse(encoder, value)

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): OpenAiModelsResponse = readResponse(decoder)
}

/*
 * Converts OllamaModelsResponse, a body with a single models list, to and from
 * kotlinx.serialization's format. Writing delegates to OllamaModelsResponse.write inside one
 * structure. Reading takes the list serializer from slot 0 of
 * OllamaModelsResponse.childSerializers() and passes the result to the constructor together with a
 * seen mask.
 */
package unnamed

import com.alravia.common_ai.provider.impl.ollama.http.OllamaModelsResponse
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object OllamaModelsResponseSerializer : GeneratedSerializer<OllamaModelsResponse> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.ollama.http.OllamaModelsResponse", this, 1).apply {
        // models is the only element and is marked required.
        addElement("models", false)
    }

    override fun serialize(encoder: Encoder, value: OllamaModelsResponse) {
        val output = encoder.beginStructure(descriptor)
        OllamaModelsResponse.write(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): OllamaModelsResponse {
        // Bit 1 means models was read; an empty object leaves the mask at 0 and models at null.
        var seen1 = 0
        var models: List<Any?>? = null
        var alive = true
        val inp = decoder.beginStructure(descriptor)
        val slots = OllamaModelsResponse.childSerializers()
        if (inp.decodeSequentially()) {
            models = inp.decodeSerializableElement(descriptor, 0, slots[0].value as DeserializationStrategy<List<Any?>>, models)
            seen1 = seen1 or 1
        } else {
            while (alive) {
                when (val i = inp.decodeElementIndex(descriptor)) {
                    -1 -> {
                        alive = false
                        continue
                    }

                    0 -> {
                        // A repeated models key replaces the earlier list, and the bit stays set.
                        models = inp.decodeSerializableElement(descriptor, i, slots[i].value as DeserializationStrategy<List<Any?>>, models)
                        seen1 = seen1 or 1
                        continue
                    }

                    else -> throw UnknownFieldException(i)
                }
            }
        }
        inp.endStructure(descriptor)
        // The constructor receives the mask, so it can see whether models was actually present.
        return OllamaModelsResponse(seen = seen1, models = models)
    }

    override fun childSerializers(): kotlin.Array<KSerializer<out Any?>> {
        val slots = OllamaModelsResponse.childSerializers()
        // Returns the same slot 0 serializer that deserialize uses, keeping both in step.
        return arrayOf(slots[0].value)
    }
}

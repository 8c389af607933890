/*
 * Converts OllamaEvent to and from kotlinx.serialization's format with four elements: done,
 * message, error and done_reason. Writing delegates to OllamaEvent.write inside one opened
 * structure. Reading fills locals and builds the event at the end. The nested message element is
 * decoded with OllamaMessageSerializer, so the two serializers work together on one event body.
 */
package unnamed

import com.alravia.common_ai.provider.impl.ollama.http.OllamaEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object OllamaEventSerializer : GeneratedSerializer<OllamaEvent> {

    /**
     * All four elements are optional; the JSON key done_reason becomes the doneReason argument of
     * the constructor.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.ollama.http.OllamaEvent", this, 4).apply {
        addElement("done", true)
        addElement("message", true)
        addElement("error", true)
        addElement("done_reason", true)
    }

    override fun serialize(encoder: Encoder, value: OllamaEvent) {
        val output = encoder.beginStructure(descriptor)
        OllamaEvent.write(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): OllamaEvent {
        // Bit mask of elements read: 1 done, 2 message, 4 error, 8 done_reason; an event holding
        // only done and done_reason gives 9.
        var seen1 = 0
        // done stays false when the key is absent, so only bit 1 distinguishes an explicit false
        // from a missing key.
        var done = false
        var message: OllamaEvent.OllamaMessage? = null
        var error: String? = null
        var doneReason: String? = null
        var alive = true
        val inp = decoder.beginStructure(descriptor)
        if (inp.decodeSequentially()) {
            done = inp.decodeBooleanElement(descriptor, 0)
            seen1 = seen1 or 1
            // message, error and done_reason accept an explicit null, and their bits are still set
            // in that case.
            message = inp.decodeNullableSerializableElement(descriptor, 1, OllamaMessageSerializer, message)
            seen1 = seen1 or 2
            error = inp.decodeNullableSerializableElement(descriptor, 2, StringSerializer, error)
            seen1 = seen1 or 4
            doneReason = inp.decodeNullableSerializableElement(descriptor, 3, StringSerializer, doneReason)
            seen1 = seen1 or 8
        } else {
            // Keys may come in any order or be missing; -1 ends the loop, and an index outside 0
            // to 3 throws UnknownFieldException.
            while (alive) {
                when (val i = inp.decodeElementIndex(descriptor)) {
                    -1 -> {
                        alive = false
                        continue
                    }

                    0 -> {
                        done = inp.decodeBooleanElement(descriptor, i)
                        seen1 = seen1 or 1
                        continue
                    }

                    1 -> {
                        message = inp.decodeNullableSerializableElement(descriptor, 1, OllamaMessageSerializer, message)
                        seen1 = seen1 or 2
                        continue
                    }

                    2 -> {
                        error = inp.decodeNullableSerializableElement(descriptor, 2, StringSerializer, error)
                        seen1 = seen1 or 4
                        continue
                    }

                    3 -> {
                        doneReason = inp.decodeNullableSerializableElement(descriptor, 3, StringSerializer, doneReason)
                        seen1 = seen1 or 8
                        continue
                    }

                    else -> throw UnknownFieldException(i)
                }
            }
        }
        inp.endStructure(descriptor)
        // The seen mask is passed with the values, so the constructor knows which elements were
        // actually read.
        return OllamaEvent(seen = seen1, done = done, message = message, error = error, doneReason = doneReason)
    }

    /**
     * Order must match the descriptor indexes; every element except done is nullable.
     */
    override fun childSerializers(): kotlin.Array<KSerializer<out Any?>> = arrayOf(BooleanSerializer, OllamaMessageSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable)
}

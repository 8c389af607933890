/*
 * Encodes and decodes GeminiRequest.FunctionDeclaration as three required elements: the name and
 * description strings and parametersJsonSchema, a JsonObject. Writing delegates to the class's
 * writeSelf inside one structure. Reading gathers the three values and a bit mask of which were
 * seen, then calls the mask-taking constructor. No element is nullable, so every decode call here
 * uses the non-null variants.
 */
package unnamed

import com.alravia.common_ai.provider.impl.gemini.http.GeminiRequest
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.JsonObject

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object GeminiFunctionDeclarationSerializer: GeneratedSerializer<GeminiRequest.FunctionDeclaration> {
    /**
     * All three elements are declared non-optional; the count 3 must match the addElement calls
     * and the indices used in read.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.gemini.http.GeminiRequest.FunctionDeclaration", this, 3).apply {
        addElement("name", false)
        addElement("description", false)
        addElement("parametersJsonSchema", false)
    }

    fun write(encoder: Encoder, value: GeminiRequest.FunctionDeclaration) {
        val output = encoder.beginStructure(descriptor)
        GeminiRequest.FunctionDeclaration.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    /** Decodes a instance of [GeminiRequest.FunctionDeclaration] from the [decoder]. */
    fun read(decoder: Decoder): GeminiRequest.FunctionDeclaration {
        // name sets 0x1, description 0x2 and parametersJsonSchema 0x4, so a complete input gives
        // 0x7 and one lacking the schema gives 0x3.
        var bitMask0 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: JsonObject? = null
        val input = decoder.beginStructure(descriptor)
        // Sequential mode reads the three elements in index order without index lookups.
        if (input.decodeSequentially()) {
            local0 = input.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 0x00000001
            local1 = input.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 0x00000002
            // The schema is held as a generic JsonObject, so its contents are not checked against
            // any fixed type here.
            local2 = input.decodeSerializableElement(descriptor, 2, JsonObject.serializer(), local2)
            bitMask0 = bitMask0 or 0x00000004
        } else {
            var inputLoop = true
            while (inputLoop) {
                // Elements may come in any order. A repeated schema is decoded with the earlier
                // JsonObject passed as the old value, and unknown indices throw
                // UnknownFieldException.
                when(val inputElementIndex = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> inputLoop = false
                    0 -> {
                        local0 = input.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 0x00000001
                    }
                    1 -> {
                        local1 = input.decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 0x00000002
                    }
                    2 -> {
                        local2 = input.decodeSerializableElement(descriptor, 2, JsonObject.serializer(), local2)
                        bitMask0 = bitMask0 or 0x00000004
                    }
                    else -> throw UnknownFieldException(inputElementIndex)
                }
            }
        }
        input.endStructure(descriptor)
        // Missing elements arrive as null with their bits clear; this method does not check the
        // mask itself.
        return GeminiRequest.FunctionDeclaration(bitMask0, local0, local1, local2, null)
    }
    /** Returns child serializers. */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        String.serializer(),
        String.serializer(),
        JsonObject.serializer(),
    )

    override fun serialize(encoder: Encoder, value: GeminiRequest.FunctionDeclaration) {
        write(encoder, value)
    }

    override fun deserialize(decoder: Decoder): GeminiRequest.FunctionDeclaration = read(decoder)
}

/*
 * Converts VideoShowCaptionArguments to and from structured form through kotlinx.serialization, as
 * five optional elements that each carry a description for the model. Encoding hands the fields to
 * the class's own writeSelf. Decoding reads elements either in fixed order or by index, records
 * which ones arrived in a bitmask, and passes that mask to the constructor. childSerializers lists
 * the element serializers in descriptor order, with style and until taken from the class's lazily
 * created serializers.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoShowCaptionArguments
import com.alravia.dbschema.ai.mcp.puppet.video.effect.CaptionStyle
import com.alravia.dbschema.ai.mcp.puppet.video.effect.EffectUntil
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object VideoShowCaptionArgumentsSerializer : GeneratedSerializer<VideoShowCaptionArguments> {
    /**
     * Five elements are declared, all optional. Each pushAnnotation attaches to the element added
     * just before it, so every description must follow its own addElement.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoShowCaptionArguments", this, 5).apply {
        addElement("text", true)
        pushAnnotation(AiToolDescription("The caption's words, which a bar requires; for a card, the description under the title, if any"))
        addElement("style", true)
        pushAnnotation(AiToolDescription("bar, a pill in the lower third, or card, a title and text over the dimmed and blurred frame"))
        addElement("title", true)
        pushAnnotation(AiToolDescription("The card's title, above text where the card has one; a card only"))
        addElement("durationMs", true)
        pushAnnotation(AiToolDescription("How long the caption shows once faded in, in milliseconds of clip time, before it fades out; 2000 when neither this nor until is given. Not with until"))
        addElement("until", true)
        pushAnnotation(AiToolDescription("next-call: a bar shows until the next call of a tool that delivers input, or that shows an effect. Not with durationMs, and not for a card"))
        // The class-level annotation is added after all the elements, apart from the per-element
        // descriptions.
        pushClassAnnotation(CaptionToolModelAnnotation())
    }

    override fun serialize(encoder: Encoder, value: VideoShowCaptionArguments) {
        val output = encoder.beginStructure(descriptor)
        // Writing the individual fields is left to the class's writeSelf, between beginStructure
        // and endStructure.
        VideoShowCaptionArguments.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): VideoShowCaptionArguments {
        var input: CompositeDecoder
        var index: Int
        // flag keeps the index loop running until the decoder reports the end of the structure
        // with -1.
        var flag = true
        // one bit per element read, so the constructor can fill in defaults for the rest
        var seen = 0
        // All holders start at null, and each is passed back as the previous value when its
        // element is decoded.
        var text: String? = null
        var style: CaptionStyle? = null
        var title: String? = null
        var durationMs: Long? = null
        var until: EffectUntil? = null
        input = decoder.beginStructure(descriptor)
        // Indexes 1 and 4 (style and until) take their serializers from this array. The casts are
        // unchecked, so the array must hold serializers of those types at those positions.
        val lazies = VideoShowCaptionArguments.lazyChildSerializers()
        // Sequential mode reads all five elements in descriptor order and sets every bit, so seen
        // ends at 0x1F.
        if (input.decodeSequentially()) {
            text = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), text)
            seen = seen or 1
            // style alone is decoded without a nullable wrapper, matching its non-nullable entry
            // in childSerializers.
            style = input.decodeSerializableElement(descriptor, 1, lazies[1].value as DeserializationStrategy<CaptionStyle>, style)
            seen = seen or 2
            title = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), title)
            seen = seen or 4
            durationMs = input.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), durationMs)
            seen = seen or 8
            until = input.decodeNullableSerializableElement(descriptor, 4, lazies[4].value as DeserializationStrategy<EffectUntil>, until)
            seen = seen or 0x10
        } else {
            // Otherwise the decoder names each element by index. An element repeated in the input
            // is decoded again with the earlier value passed in, and its bit is simply set again.
            while(flag) {
                index = input.decodeElementIndex(descriptor)
                // An index outside 0 to 4 throws UnknownFieldException instead of being skipped.
                when (index) {
                    -1 -> flag = false
                    0 -> {
                        text = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), text)
                        seen = seen or 1
                    }
                    1 -> {
                        style = input.decodeSerializableElement(descriptor, 1, lazies[1].value as DeserializationStrategy<CaptionStyle>, style)
                        seen = seen or 2
                    }
                    2 -> {
                        title = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), title)
                        seen = seen or 4
                    }
                    3 -> {
                        durationMs = input.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), durationMs)
                        seen = seen or 8
                    }
                    4 -> {
                        until = input.decodeNullableSerializableElement(descriptor, 4, lazies[4].value as DeserializationStrategy<EffectUntil>, until)
                        seen = seen or 0x10
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure follows the last read and comes before the object is built.
        input.endStructure(descriptor)
        // Example: input holding only style and durationMs sets bits 2 and 8, so seen is 10 and
        // the constructor treats text, title and until as absent.
        return VideoShowCaptionArguments(seen, text, style, title, durationMs, until, null)
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazies = VideoShowCaptionArguments.lazyChildSerializers()
        // The order matches the descriptor's element indexes. until's serializer is cast to
        // KSerializer<Any> so that it can be made nullable.
        return arrayOf(String.serializer().nullable, lazies[1].value, String.serializer().nullable, Long.serializer().nullable, (lazies[4].value as KSerializer<Any>).nullable)
    }
}

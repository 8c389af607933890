/*
 * Converts VideoShowCaptionResult to and from structured form through kotlinx.serialization, as
 * two required long elements, shownAt and fadeMs, each with a description for the model. Encoding
 * goes through the class's writeSelf. Decoding collects both longs plus a bitmask of which ones
 * arrived, and leaves the constructor to act on a missing one.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoShowCaptionResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object VideoShowCaptionResultSerializer : GeneratedSerializer<VideoShowCaptionResult> {
    /**
     * Both elements are declared required (false), so a decoder that follows the descriptor
     * expects each one to be present.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoShowCaptionResult", this, 2).apply {
        addElement("shownAt", false)
        pushAnnotation(AiToolDescription("The clip time, in milliseconds, at which the caption had faded in"))
        addElement("fadeMs", false)
        pushAnnotation(AiToolDescription("How long the caption's fade-in and its fade-out each take, in milliseconds of clip time"))
        pushClassAnnotation(CaptionToolModelAnnotation())
    }

    override fun serialize(encoder: Encoder, value: VideoShowCaptionResult) {
        val output = encoder.beginStructure(descriptor)
        VideoShowCaptionResult.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): VideoShowCaptionResult {
        var input: CompositeDecoder
        var index: Int
        var flag = true
        // one bit per element read, so the constructor can reject missing ones
        var seen = 0
        // Both start at 0, but seen, not the value, tells the constructor whether a field arrived,
        // so a real 0 is not mistaken for a missing one.
        var shownAt = 0L
        var fadeMs = 0L
        input = decoder.beginStructure(descriptor)
        // Sequential mode reads both elements in order and sets seen to 3.
        if (input.decodeSequentially()) {
            shownAt = input.decodeLongElement(descriptor, 0)
            seen = seen or 1
            fadeMs = input.decodeLongElement(descriptor, 1)
            seen = seen or 2
        } else {
            while(flag) {
                index = input.decodeElementIndex(descriptor)
                // In index mode, -1 ends the loop, 0 and 1 fill their field, and any other index
                // throws UnknownFieldException.
                when (index) {
                    -1 -> flag = false
                    0 -> {
                        shownAt = input.decodeLongElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        fadeMs = input.decodeLongElement(descriptor, 1)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Example: input with only fadeMs leaves seen at 2 with bit 1 unset, so the constructor
        // sees shownAt as missing.
        return VideoShowCaptionResult(seen, shownAt, fadeMs, null)
    }

    /**
     * Both entries are plain long serializers, in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Long.serializer(), Long.serializer())
}

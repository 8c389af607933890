/*
 * Encodes and decodes the hold tool's two nullable Long arguments, durationMs and untilMs. The
 * descriptor fixes durationMs at index 0 and untilMs at index 1, and childSerializers, the
 * sequential reads and the keyed loop all use that order. Encoding goes through the argument
 * type's write$Self. Decoding gathers the fields and a bitmask of those seen, then builds the
 * arguments from both.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHoldFrameArguments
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

object VideoHoldFrameArgumentsSerializer : GeneratedSerializer<VideoHoldFrameArguments> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHoldFrameArguments", this, 2).apply {
        // True marks the element optional, so input may leave durationMs out; the annotation
        // pushed next attaches to this element and describes it to the model.
        addElement("durationMs", true)
        pushAnnotation(
            AiToolDescription(
                value = "How long to hold, in milliseconds of the recording's frames: clip time in a video session, each clip's own frames in a ui_start_recording clip; give this or untilMs",
            ),
        )
        addElement("untilMs", true)
        pushAnnotation(
            AiToolDescription(
                value = "In a video session only: the clip time to hold until, in milliseconds, as video_get_session's elapsedMs counts it; give this or durationMs. A clip time already reached answers at once",
            ),
        )
        // The class annotation goes on the descriptor as a whole, not on untilMs.
        pushClassAnnotation(AiToolModelAnnotation45())
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Long.serializer().nullable,
        Long.serializer().nullable,
    )

    override fun serialize(encoder: Encoder, value: VideoHoldFrameArguments) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        VideoHoldFrameArguments.`write$Self`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): VideoHoldFrameArguments {
        var durationMs: Long? = null
        var untilMs: Long? = null
        var index = 0
        val input = decoder.beginStructure(descriptor)
        // Where the format promises every element in index order, both are read straight through
        // with no index lookups.
        if (input.decodeSequentially()) {
            durationMs = input.decodeNullableSerializableElement(descriptor, 0, Long.serializer(), durationMs)
            // Bit 0x1 marks durationMs as read, and 0x2 marks untilMs.
            index = index or 0x1
            untilMs = input.decodeNullableSerializableElement(descriptor, 1, Long.serializer(), untilMs)
            index = index or 0x2
        } else {
            while (true) {
                // Keyed formats give indices in any order; a repeated key overwrites the earlier
                // value, and an index beyond 1 throws UnknownFieldException.
                val elementIndex = input.decodeElementIndex(descriptor)
                when (elementIndex) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        durationMs = input.decodeNullableSerializableElement(descriptor, 0, Long.serializer(), durationMs)
                        index = index or 0x1
                    }
                    1 -> {
                        untilMs = input.decodeNullableSerializableElement(descriptor, 1, Long.serializer(), untilMs)
                        index = index or 0x2
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        input.endStructure(descriptor)
        // Nothing here checks that exactly one value was given or that it is not negative; the
        // tool's validateArguments refuses both or neither, and values below 0.
        return VideoHoldFrameArguments(index, durationMs, untilMs, null)
    }
}

/*
 * Encodes and decodes the hold tool's answer, whose single element heldMs is a non-null Long.
 * Encoding goes through the result type's write$Self. Decoding reads heldMs, by position or by
 * key, and builds the result from it and a bitmask of the fields seen.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHoldFrameResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object VideoHoldFrameResultSerializer : GeneratedSerializer<VideoHoldFrameResult> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHoldFrameResult", this, 1).apply {
        // False marks heldMs as required, unlike the two arguments, since every answer carries a
        // hold length, 0 included.
        addElement("heldMs", false)
        pushAnnotation(
            AiToolDescription(
                value = "How long the hold lasted, in milliseconds of the recording's frames, the least of every clip's where several recorded; 0 where untilMs had been reached already",
            ),
        )
        pushClassAnnotation(AiToolModelAnnotation45())
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Long.serializer(),
    )

    override fun serialize(encoder: Encoder, value: VideoHoldFrameResult) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        VideoHoldFrameResult.`write$Self`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): VideoHoldFrameResult {
        // 0L only seeds the variable; the bitmask, not this value, records whether heldMs was
        // read.
        var heldMs: Long = 0L
        var index = 0
        val input = decoder.beginStructure(descriptor)
        if (input.decodeSequentially()) {
            heldMs = input.decodeLongElement(descriptor, 0)
            index = index or 0x1
        } else {
            while (true) {
                val elementIndex = input.decodeElementIndex(descriptor)
                // An index other than 0 throws UnknownFieldException.
                when (elementIndex) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        heldMs = input.decodeLongElement(descriptor, 0)
                        index = index or 0x1
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        input.endStructure(descriptor)
        // Bit 0x1 set means heldMs came from the input; a result read without it is left to the
        // constructor.
        return VideoHoldFrameResult(index, heldMs, null)
    }
}

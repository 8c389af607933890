/*
 * Writes and reads the highlight tool's result, a single required bounds element, with
 * kotlinx.serialization. Writing hands the field to VideoHighlightTargetResult.writeSelf inside
 * one structure; reading fills bounds, sets bit 0x1 when it arrives, and passes that mask to the
 * constructor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHighlightTargetResult

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object VideoHighlightTargetResultSerializer : GeneratedSerializer<VideoHighlightTargetResult> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHighlightTargetResult",
            this,
            1,
        ).apply {
            // False marks bounds required; the description must follow its addElement, since
            // pushAnnotation attaches to the element added last.
            addElement("bounds", false)
            pushAnnotation(AiToolDescriptionAnnotation("Where target is on screen, as it was highlighted"))
            pushClassAnnotation(AiToolModelAnnotation())
        }

    fun writeResult(encoder: Encoder, result: VideoHighlightTargetResult) {
        val output = encoder.beginStructure(descriptor)
        VideoHighlightTargetResult.writeSelf(result, output, descriptor)
        output.endStructure(descriptor)
    }

    fun readResult(decoder: Decoder): VideoHighlightTargetResult {
        // Stays 0 when the input holds no bounds, which lets the constructor see that the field is
        // missing.
        var operationIndex = 0
        var bounds: ScreenBounds? = null
        val input = decoder.beginStructure(descriptor)
        if (input.decodeSequentially()) {
            bounds = input.decodeSerializableElement(descriptor, 0, ScreenBoundsSerializer, bounds)
            operationIndex = operationIndex or 0x1
        } else {
            // Loops until the decoder answers -1, and refuses any index other than 0.
            while (true) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    0 -> {
                        bounds = input.decodeSerializableElement(descriptor, 0, ScreenBoundsSerializer, bounds)
                        operationIndex = operationIndex or 0x1
                    }

                    -1 -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        return VideoHighlightTargetResult(operationIndex, bounds, null)
    }

    /**
     * Lists the one element serializer, in the same order as the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(ScreenBoundsSerializer)

    override fun serialize(
        encoder: Encoder,
        value: VideoHighlightTargetResult,
    ) {
        writeResult(encoder, value)
    }

    override fun deserialize(decoder: Decoder): VideoHighlightTargetResult = readResult(decoder)
}

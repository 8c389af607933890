/*
 * Encodes and decodes the stop-session result: clip path, duration, frame count, repeated frame
 * count and final cursor point. serialize brackets VideoStopSessionResult's write$Self between
 * beginStructure and endStructure. deserialize reads five elements, in order or by index, marking
 * each in a bit mask. It then passes the mask and the values to the result's constructor. Unlike
 * the canvas serializers, no class discriminator is attached here.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStopSessionResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object VideoStopSessionResultSerializer : GeneratedSerializer<VideoStopSessionResult> {
    override val descriptor: SerialDescriptor

    init {
        // The descriptor uses the full class name as its serial name and declares five elements at
        // indexes 0 to 4. The decode branches and childSerializers rely on that order.
        val serialDesc = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStopSessionResult", this, 5)
        serialDesc.addElement("path", false)
        // Each description attaches to the element added just before it.
        serialDesc.pushAnnotation(AiToolDescriptionImpl45("The clip written"))
        serialDesc.addElement("durationMs", false)
        serialDesc.pushAnnotation(AiToolDescriptionImpl45("The clip's length in milliseconds: its frames at the session's rate, repeats included"))
        serialDesc.addElement("frames", false)
        serialDesc.pushAnnotation(AiToolDescriptionImpl45("Frames handed to the encoder, one for every slot at fps that the capture lasted, repeats included"))
        serialDesc.addElement("repeatedFrames", false)
        serialDesc.pushAnnotation(AiToolDescriptionImpl45("How many of frames repeat the frame before them, written for a slot that no pulse came in time for; a clip with many stutters"))
        serialDesc.addElement("cursor", false)
        serialDesc.pushAnnotation(AiToolDescriptionImpl45("Where the drawn cursor rests at the end, in logical screen coordinates"))
        serialDesc.pushClassAnnotation(AiToolModelAnnotation56())
        descriptor = serialDesc
    }

    public override fun serialize(encoder: Encoder, value: VideoStopSessionResult) {
        val target = encoder.beginStructure(descriptor=descriptor)
        VideoStopSessionResult.`write$Self`(`self`=value, output=target, serialDesc=descriptor)
        target.endStructure(descriptor=descriptor)
    }

    public override fun deserialize(decoder: Decoder): VideoStopSessionResult {
        var reachedEnd = true
        // bits gets 1, 2, 4, 8 and 16 for path, durationMs, frames, repeatedFrames and cursor, so
        // a full read gives 31. For example, a payload without cursor gives 15 and leaves arg4
        // null.
        var bits = 0
        var arg0: String? = null
        var arg1 = 0L
        var arg2 = 0
        var arg3 = 0
        var arg4: ScreenPoint? = null
        val input = decoder.beginStructure(descriptor=descriptor)
        // When the decoder supplies elements in declaration order, all five are read in sequence
        // without index lookups.
        if (input.decodeSequentially()) {
            arg0 = input.decodeStringElement(descriptor=descriptor, index=0)
            bits = bits or 1
            arg1 = input.decodeLongElement(descriptor=descriptor, index=1)
            bits = bits or 2
            arg2 = input.decodeIntElement(descriptor=descriptor, index=2)
            bits = bits or 4
            arg3 = input.decodeIntElement(descriptor=descriptor, index=3)
            bits = bits or 8
            // previousValue passes the current arg4, still null at this point, to
            // ScreenPointSerializer as the value a decoder may merge into.
            arg4 = input.decodeSerializableElement(descriptor=descriptor, index=4, deserializer=ScreenPointSerializer, previousValue=arg4)
            bits = bits or 16
        } else {
            while (reachedEnd) {
                // -1 ends the loop. A repeated index decodes again, and for the cursor it passes
                // the earlier point as previousValue.
                val current = input.decodeElementIndex(descriptor=descriptor)
                when (current) {
                    -1 -> reachedEnd = false
                    0 -> {
                        arg0 = input.decodeStringElement(descriptor=descriptor, index=0)
                        bits = bits or 1
                    }

                    1 -> {
                        arg1 = input.decodeLongElement(descriptor=descriptor, index=1)
                        bits = bits or 2
                    }

                    2 -> {
                        arg2 = input.decodeIntElement(descriptor=descriptor, index=2)
                        bits = bits or 4
                    }

                    3 -> {
                        arg3 = input.decodeIntElement(descriptor=descriptor, index=3)
                        bits = bits or 8
                    }

                    4 -> {
                        arg4 = input.decodeSerializableElement(descriptor=descriptor, index=4, deserializer=ScreenPointSerializer, previousValue=arg4)
                        bits = bits or 16
                    }

                    else -> throw UnknownFieldException(current)
                }
            }
        }
        input.endStructure(descriptor=descriptor)
        // The arguments follow the descriptor order after the mask, with a trailing null for the
        // last parameter.
        return VideoStopSessionResult(
            bits,
            arg0,
            arg1,
            arg2,
            arg3,
            arg4,
            null,
        )
    }

    /**
     * The serializers listed in index order: string, long, two ints, then ScreenPointSerializer
     * for the cursor.
     */
    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        LongSerializer,
        IntSerializer,
        IntSerializer,
        ScreenPointSerializer,
    )

}

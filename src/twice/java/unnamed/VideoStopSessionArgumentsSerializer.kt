/*
 * Reads and writes VideoStopSessionArguments with kotlinx.serialization as a structure holding one
 * optional, nullable string element, sessionId. The descriptor also carries the tool's description
 * of that element and a model annotation on the class. Decoding takes either the sequential path
 * or the indexed loop, whichever the decoder offers. Encoding is handed to
 * VideoStopSessionArguments.write.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStopSessionArguments
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object VideoStopSessionArgumentsSerializer : GeneratedSerializer<VideoStopSessionArguments> {
    /**
     * The element count of 1 must match the single addElement below. pushAnnotation attaches to
     * the element added last, so the description belongs to sessionId.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStopSessionArguments", this, 1).apply {
        addElement("sessionId", isOptional = true)
        pushAnnotation(AiToolDescription("Id that video_start_session answered; the one session recording when left out"))
        pushClassAnnotation(AiToolModel())
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable)

    override fun deserialize(decoder: Decoder): VideoStopSessionArguments = decoder.decodeStructure(descriptor) {
        var sessionId: String? = null

        // A sequential decoder reads element 0 directly. Otherwise, indices are read until
        // DECODE_DONE, and any index other than 0 raises UnknownFieldException.
        if (decodeSequentially()) {
            sessionId = decodeNullableSerializableElement(descriptor, 0, String.serializer(), sessionId)
        } else {
            var shouldDecode = true
            while (shouldDecode) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        sessionId = decodeNullableSerializableElement(descriptor, 0, String.serializer(), sessionId)
                    }
                    CompositeDecoder.DECODE_DONE -> shouldDecode = false
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // An absent sessionId stays null, which stands for the one recording session.
        VideoStopSessionArguments(sessionId)
    }

    override fun serialize(encoder: Encoder, value: VideoStopSessionArguments) = encoder.encodeStructure(descriptor) { VideoStopSessionArguments.write(value, this, descriptor) }
}

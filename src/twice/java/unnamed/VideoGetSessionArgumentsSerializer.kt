/*
 * Turns VideoGetSessionArguments to and from a structure with no elements. Encoding hands the work
 * to the class's writeSelf with this descriptor. Decoding reads to the end of the structure,
 * refuses any field it meets and then builds a bare instance. The descriptor carries an
 * AiToolModelAnnotation48 instance as its class annotation.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoGetSessionArguments
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object VideoGetSessionArgumentsSerializer : GeneratedSerializer<VideoGetSessionArguments>
{
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoGetSessionArguments", this, 0).apply {
        pushClassAnnotation(AiToolModelAnnotation48())
    }

    override fun childSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun serialize(encoder: Encoder, value: VideoGetSessionArguments) =
        encoder.encodeStructure(descriptor) { VideoGetSessionArguments.writeSelf(value, this, descriptor) }

    override fun deserialize(decoder: Decoder): VideoGetSessionArguments =
        decoder.decodeStructure(descriptor) {
            // In sequential mode there are no elements to read, so the loop is skipped.
            if (!decodeSequentially()) {
                while (true) {
                    val index = decodeElementIndex(descriptor)
                    if (index == -1) break
                    // The descriptor declares no element, so any index other than -1, the end of
                    // the structure, throws UnknownFieldException.
                    throw UnknownFieldException(index)
                }
            }
            VideoGetSessionArguments()
        }
}

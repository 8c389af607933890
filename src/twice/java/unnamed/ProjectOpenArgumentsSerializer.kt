/*
 * Writes and reads ProjectOpenArguments, a structure with one required string element, file.
 * serialize forwards to writeArguments, which lets ProjectOpenArguments.write fill the structure.
 * deserialize forwards to readArguments, which collects the string and a bit mask and passes both
 * to the ProjectOpenArguments constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectOpenArguments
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

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@Deprecated("This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object ProjectOpenArgumentsSerializer : GeneratedSerializer<ProjectOpenArguments> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.project.whole.ProjectOpenArguments", this, 1).apply {
            addElement("file", false)
            // pushAnnotation attaches to the element added just before it, so this description
            // belongs to file; the class annotation follows after all elements.
            pushAnnotation(AiToolDescriptionImpl("The absolute path of the .dbs file"))
            pushClassAnnotation(AiToolModelMarkerYarrow())
        }

    fun writeArguments(encoder: Encoder, value: ProjectOpenArguments) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        ProjectOpenArguments.write(value, output, desc)
        output.endStructure(desc)
    }

    fun readArguments(decoder: Decoder): ProjectOpenArguments {
        val desc = descriptor
        // One bit per element that was read
        var bitMask = 0
        var localFile: String? = null
        val input = decoder.beginStructure(desc)
        // Sequential input reads element 0 at once and sets the mask to 0x1.
        if (input.decodeSequentially()) {
            localFile = input.decodeStringElement(desc, 0)
            bitMask = bitMask or 0x1
        } else {
            var running = true
            while (running) {
                // Otherwise indices are read until DECODE_DONE; any index other than 0 throws
                // UnknownFieldException.
                when (val index = input.decodeElementIndex(desc)) {
                    CompositeDecoder.DECODE_DONE -> running = false
                    0 -> {
                        localFile = input.decodeStringElement(desc, 0)
                        bitMask = bitMask or 0x1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(desc)
        // An empty structure reaches this point with mask 0 and localFile null; a present file
        // gives mask 0x1.
        return ProjectOpenArguments(bitMask, localFile, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // One entry, matching the single element at index 0.
        return arrayOf(String.serializer())
    }

    override fun serialize(encoder: Encoder, value: ProjectOpenArguments) {
        writeArguments(encoder, value)
    }

    override fun deserialize(decoder: Decoder): ProjectOpenArguments {
        return readArguments(decoder)
    }
}

/*
 * Writes and reads ProjectListRecentResult as a structure with an optional dataNotice string and a
 * required projects list. serialize and deserialize forward to writeResult and readResult. Writing
 * leaves the element order to ProjectListRecentResult.write. Reading gathers the two values plus a
 * bit mask before building the result.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectListRecentResult
import com.alravia.dbschema.ai.domain.tool.project.whole.RecentProject
import kotlinx.serialization.DeserializationStrategy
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
object ProjectListRecentResultSerializer : GeneratedSerializer<ProjectListRecentResult> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.project.whole.ProjectListRecentResult", this, 2).apply {
            // The true flag marks dataNotice as optional, so an input may leave it out; projects
            // is not optional.
            addElement("dataNotice", true)
            addElement("projects", false)
            pushClassAnnotation(AiToolModelMarkerSable())
        }

    fun writeResult(encoder: Encoder, value: ProjectListRecentResult) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        ProjectListRecentResult.write(value, output, desc)
        output.endStructure(desc)
    }

    @Suppress("UNCHECKED_CAST")
    fun readResult(decoder: Decoder): ProjectListRecentResult {
        val desc = descriptor
        // One bit per element that was read
        var bitMask = 0
        var localDataNotice: String? = null
        var localProjects: List<RecentProject>? = null
        val input = decoder.beginStructure(desc)
        // The list element is read with the serializer that
        // ProjectListRecentResult.childSerializers() holds at index 1. It is taken through its
        // value and cast to a list of RecentProject.
        val serializers = ProjectListRecentResult.childSerializers()
        if (input.decodeSequentially()) {
            localDataNotice = input.decodeStringElement(desc, 0)
            bitMask = bitMask or 0x1
            // The current localProjects is passed as the old value; on the first read it is null.
            localProjects = input.decodeSerializableElement(desc, 1, serializers[1].value as DeserializationStrategy<List<RecentProject>>, localProjects)
            bitMask = bitMask or 0x2
        } else {
            var running = true
            while (running) {
                // Elements arrive in any order until DECODE_DONE; any index other than 0 or 1
                // throws UnknownFieldException.
                when (val index = input.decodeElementIndex(desc)) {
                    CompositeDecoder.DECODE_DONE -> running = false
                    0 -> {
                        localDataNotice = input.decodeStringElement(desc, 0)
                        bitMask = bitMask or 0x1
                    }
                    1 -> {
                        localProjects = input.decodeSerializableElement(desc, 1, serializers[1].value as DeserializationStrategy<List<RecentProject>>, localProjects)
                        bitMask = bitMask or 0x2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(desc)
        // If the input holds only projects, the mask is 0x2 and dataNotice is null; if it holds
        // both, the mask is 0x3.
        return ProjectListRecentResult(bitMask, localDataNotice, localProjects, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Index 1 reuses the class's own list serializer, so both code paths share it.
        return arrayOf(String.serializer(), ProjectListRecentResult.childSerializers()[1].value)
    }

    override fun serialize(encoder: Encoder, value: ProjectListRecentResult) {
        writeResult(encoder, value)
    }

    override fun deserialize(decoder: Decoder): ProjectListRecentResult {
        return readResult(decoder)
    }
}

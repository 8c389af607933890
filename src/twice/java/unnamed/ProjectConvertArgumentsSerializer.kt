/*
 * Reads and writes ProjectConvertArguments as three elements: required strings projectId and dbms,
 * then an optional nullable inheritance. Each element carries its own description annotation and
 * the class carries a marker annotation, all set once in init. The serializer for inheritance
 * comes from ProjectConvertArguments.lazyChildSerializers, so childSerializers and deserialize
 * both take entry 2 from that array and must stay aligned with the descriptor's indices.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.conversion.Inheritance
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectConvertArguments
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ProjectConvertArgumentsSerializer : GeneratedSerializer<ProjectConvertArguments> {
    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.project.whole.ProjectConvertArguments", this, 3)
        serialDescriptor.addElement("projectId", false)
        val annotation = AiToolDescriptionImpl25("The project's id from project_list_open")
        serialDescriptor.pushAnnotation(annotation)
        serialDescriptor.addElement("dbms", false)
        val annotation1 = AiToolDescriptionImpl25("A DBMS id from dbms_list")
        serialDescriptor.pushAnnotation(annotation1)
        // true marks inheritance optional, so input may omit it; it then stays null, which
        // ProjectConvertTool accepts when the project has no super-tables.
        serialDescriptor.addElement("inheritance", true)
        val annotation2 = AiToolDescriptionImpl25("Needed only where the project has sub-tables (tables with a super-table)")
        serialDescriptor.pushAnnotation(annotation2)
        val annotation3 = AiToolModelMarkerUmber()
        serialDescriptor.pushClassAnnotation(annotation3)
        descriptor = serialDescriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = ProjectConvertArguments.lazyChildSerializers()
        // Entry 2 of the lazy serializers is wrapped with nullable so an explicit null for
        // inheritance decodes instead of failing.
        return arrayOf<KSerializer<*>>(StringSerializer, StringSerializer, (serializers[2].value as KSerializer<Any>).nullable)
    }

    override fun serialize(encoder: Encoder, value: ProjectConvertArguments) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        ProjectConvertArguments.write(value, output, desc)
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): ProjectConvertArguments {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)

        var bitMask = 0
        var isRunning = true
        var projectId: String? = null
        var dbms: String? = null
        var inheritance: Inheritance? = null

        val serializers = ProjectConvertArguments.lazyChildSerializers()
        // In sequential mode all three elements are read in order, so bit 0b100 is set even though
        // inheritance is optional.
        if (composite.decodeSequentially()) {
            projectId = composite.decodeStringElement(desc, 0)
            bitMask = bitMask or 0b01
            dbms = composite.decodeStringElement(desc, 1)
            bitMask = bitMask or 0b10
            // The current value is passed as the previous one; it is still null here.
            inheritance = composite.decodeNullableSerializableElement(desc, 2, serializers[2].value as DeserializationStrategy<Inheritance?>, inheritance)
            bitMask = bitMask or 0b100
        } else {
            while (isRunning) {
                val index = composite.decodeElementIndex(desc)
                when (index) {
                    -1 -> isRunning = false
                    0 -> {
                        projectId = composite.decodeStringElement(desc, 0)
                        bitMask = bitMask or 0b1
                    }
                    1 -> {
                        dbms = composite.decodeStringElement(desc, 1)
                        bitMask = bitMask or 0b10
                    }
                    2 -> {
                        // If inheritance appears twice, the earlier value is handed to the decoder
                        // as the previous value for the second read.
                        inheritance = composite.decodeNullableSerializableElement(desc, 2, serializers[2].value as DeserializationStrategy<Inheritance?>, inheritance)
                        bitMask = bitMask or 0b100
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        composite.endStructure(desc)
        // bitMask marks which fields were read
        return ProjectConvertArguments(bitMask, projectId, dbms, inheritance, null)
    }
}

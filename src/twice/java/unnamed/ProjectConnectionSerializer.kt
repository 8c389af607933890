/*
 * Converts ProjectConnection to and from its serial form with two required string elements, id at
 * index 0 and name at index 1. The descriptor built in init fixes that order, and
 * childSerializers, serialize and deserialize all rely on it. Writing is handed to
 * ProjectConnection.write, while reading collects each field and a bit mask of those seen before
 * calling the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectConnection
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ProjectConnectionSerializer : GeneratedSerializer<ProjectConnection> {
    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.project.whole.ProjectConnection", this, 2)
        serialDescriptor.addElement("id", false)
        val annotation = AiToolDescriptionImpl24("The id that the tools take as connectionId")
        // pushAnnotation attaches to the element added last, so this description belongs to id,
        // not name.
        serialDescriptor.pushAnnotation(annotation)
        serialDescriptor.addElement("name", false)
        val annotation1 = AiToolModelMarkerReed()
        serialDescriptor.pushClassAnnotation(annotation1)
        descriptor = serialDescriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // One serializer per element, in descriptor index order.
        return arrayOf<KSerializer<*>>(StringSerializer, StringSerializer)
    }

    override fun serialize(encoder: Encoder, value: ProjectConnection) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        ProjectConnection.write(value, output, desc)
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): ProjectConnection {
        val desc = this.descriptor
        val composite = decoder.beginStructure(desc)
        var bitMask = 0
        var isRunning = true
        var id: String? = null
        var name: String? = null

        // When the decoder reports sequential mode, both elements arrive in index order and no
        // index lookups are needed.
        if (composite.decodeSequentially()) {
            id = composite.decodeStringElement(desc, 0)
            bitMask = bitMask or 0b01
            name = composite.decodeStringElement(desc, 1)
            bitMask = bitMask or 0b10
        } else {
            while (isRunning) {
                // Otherwise elements may come in any order; -1 ends the structure and any index
                // beyond 1 throws UnknownFieldException.
                val index = composite.decodeElementIndex(desc)
                when (index) {
                    -1 -> isRunning = false
                    0 -> {
                        id = composite.decodeStringElement(desc, 0)
                        bitMask = bitMask or 0b1
                    }
                    1 -> {
                        name = composite.decodeStringElement(desc, 1)
                        bitMask = bitMask or 0b10
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        composite.endStructure(desc)
        // bitMask marks which fields were read
        return ProjectConnection(bitMask, id, name, null)
    }
}

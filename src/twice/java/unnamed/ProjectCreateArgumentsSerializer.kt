/*
 * Converts ProjectCreateArguments to and from two required string elements, name at index 0 and
 * dbms at index 1. The init block builds the descriptor once, and childSerializers mirrors its
 * order. serialize hands the work to ProjectCreateArguments.write, and deserialize gathers both
 * fields with a bit mask of what it read.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectCreateArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ProjectCreateArgumentsSerializer : GeneratedSerializer<ProjectCreateArguments> {
    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.project.whole.ProjectCreateArguments", this, 2)
        serialDescriptor.addElement("name", false)
        serialDescriptor.addElement("dbms", false)
        // pushAnnotation targets the last element added, so the description belongs to dbms; name
        // carries none.
        val annotation = AiToolDescriptionAnnotation12("A DBMS id from dbms_list, or LogicalDesign for a design tied to no DBMS")
        serialDescriptor.pushAnnotation(annotation)
        val annotation1 = AiToolModelMarkerPine()
        // pushClassAnnotation annotates the whole descriptor rather than an element.
        serialDescriptor.pushClassAnnotation(annotation1)
        descriptor = serialDescriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(StringSerializer, StringSerializer)
    }

    override fun serialize(encoder: Encoder, value: ProjectCreateArguments) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        ProjectCreateArguments.write(value, output, desc)
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): ProjectCreateArguments {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)

        var bitMask = 0
        var isRunning = true
        var name: String? = null
        var dbms: String? = null

        // Sequential mode reads both elements in index order and sets both bits, for mask 0b11.
        if (composite.decodeSequentially()) {
            name = composite.decodeStringElement(desc, 0)
            bitMask = bitMask or 0b01
            dbms = composite.decodeStringElement(desc, 1)
            bitMask = bitMask or 0b10
        } else {
            while (isRunning) {
                val index = composite.decodeElementIndex(desc)
                when (index) {
                    -1 -> isRunning = false
                    0 -> {
                        name = composite.decodeStringElement(desc, 0)
                        bitMask = bitMask or 0b1
                    }
                    1 -> {
                        dbms = composite.decodeStringElement(desc, 1)
                        bitMask = bitMask or 0b10
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        composite.endStructure(desc)
        // bitMask marks which fields were read
        return ProjectCreateArguments(bitMask, name, dbms, null)
    }
}

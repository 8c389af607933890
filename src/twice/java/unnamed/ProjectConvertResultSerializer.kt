/*
 * Serializes ProjectConvertResult as five elements: an optional dataNotice string first, then
 * required projectId, name and dbms strings and the conversionScriptRan boolean. The descriptor
 * from init fixes these indices, and childSerializers lists one serializer per index. serialize
 * delegates to ProjectConvertResult.write, and deserialize records a bit per element read before
 * building the result through its mask-taking constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectConvertResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ProjectConvertResultSerializer : GeneratedSerializer<ProjectConvertResult> {
    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.project.whole.ProjectConvertResult", this, 5)
        // Optional, and ProjectConvertTool leaves it out when building the result, so its value
        // comes from the class's own default.
        serialDescriptor.addElement("dataNotice", true)
        serialDescriptor.addElement("projectId", false)
        val annotation = AiToolDescriptionImpl25("The converted project's id, which the project tools take")
        // Attached to projectId, the element added just before it.
        serialDescriptor.pushAnnotation(annotation)
        serialDescriptor.addElement("name", false)
        serialDescriptor.addElement("dbms", false)
        serialDescriptor.addElement("conversionScriptRan", false)
        val annotation1 = AiToolDescriptionImpl25("Whether the user's conversion script, a Groovy script in the settings, ran on the result")
        // Attached to conversionScriptRan, the last element added.
        serialDescriptor.pushAnnotation(annotation1)
        val annotation2 = AiToolModelMarkerUmber()
        serialDescriptor.pushClassAnnotation(annotation2)
        descriptor = serialDescriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Index 4 is the only non-string element, matching decodeBooleanElement below.
        return arrayOf<KSerializer<*>>(StringSerializer, StringSerializer, StringSerializer, StringSerializer, BooleanSerializer)
    }

    override fun serialize(encoder: Encoder, value: ProjectConvertResult) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        ProjectConvertResult.write(value, output, desc)
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): ProjectConvertResult {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)

        var bitMask = 0
        var isRunning = true
        var dataNotice: String? = null
        var projectId: String? = null
        var name: String? = null
        var dbms: String? = null
        // Starts false because a Boolean local cannot be null here; bit 0b10000 alone records
        // whether the element was actually read.
        var conversionScriptRan = false

        // Sequential mode reads all five elements, dataNotice included, and sets every bit, giving
        // mask 0b11111.
        if (composite.decodeSequentially()) {
            dataNotice = composite.decodeStringElement(desc, 0)
            bitMask = bitMask or 0b01
            projectId = composite.decodeStringElement(desc, 1)
            bitMask = bitMask or 0b10
            name = composite.decodeStringElement(desc, 2)
            bitMask = bitMask or 0b100
            dbms = composite.decodeStringElement(desc, 3)
            bitMask = bitMask or 0b1000
            conversionScriptRan = composite.decodeBooleanElement(desc, 4)
            bitMask = bitMask or 0b10000
        } else {
            // Outside sequential mode elements may arrive in any order, each index storing its
            // field and setting its own bit.
            while (isRunning) {
                val index = composite.decodeElementIndex(desc)
                when (index) {
                    -1 -> isRunning = false
                    0 -> {
                        dataNotice = composite.decodeStringElement(desc, 0)
                        bitMask = bitMask or 0b1
                    }
                    1 -> {
                        projectId = composite.decodeStringElement(desc, 1)
                        bitMask = bitMask or 0b10
                    }
                    2 -> {
                        name = composite.decodeStringElement(desc, 2)
                        bitMask = bitMask or 0b100
                    }
                    3 -> {
                        dbms = composite.decodeStringElement(desc, 3)
                        bitMask = bitMask or 0b1000
                    }
                    4 -> {
                        conversionScriptRan = composite.decodeBooleanElement(desc, 4)
                        bitMask = bitMask or 0b10000
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(desc)
        // bitMask marks which fields were read
        return ProjectConvertResult(bitMask, dataNotice, projectId, name, dbms, conversionScriptRan, null)
    }
}

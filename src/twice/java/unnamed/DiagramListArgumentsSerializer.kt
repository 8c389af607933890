/*
 * Writes and reads DiagramListArguments with kotlinx.serialization as a structure holding one
 * required string, projectId. serialize forwards to encodeArguments, which hands field writing to
 * DiagramListArguments.writeSelf. deserialize forwards to decodeArguments, which reads the element
 * in sequential or indexed mode and passes a bit mask of what it read to the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramListArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object DiagramListArgumentsSerializer : GeneratedSerializer<DiagramListArguments> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramListArguments",
        this,
        1
    ).apply {
        addElement("projectId", false)
        // pushAnnotation applies to the element added just before it, so this description belongs
        // to projectId.
        pushAnnotation(ToolDescriptionImpl("The project's id from project_list_open"))
        // Attaches an AiToolModelAnnotation17 instance as a class annotation.
        pushClassAnnotation(AiToolModelAnnotation17())
    }

    fun encodeArguments(encoder: Encoder, arguments: DiagramListArguments) {
        val cresult = encoder.beginStructure(descriptor)
        DiagramListArguments.writeSelf(arguments, cresult, descriptor)
        cresult.endStructure(descriptor)
    }

    fun decodeArguments(decoder: Decoder): DiagramListArguments {
        val decode = descriptor
        var flag: Boolean = true
        // bit mask of the elements read, checked by the deserialization constructor
        var seen: Int = 0
        var s: String? = null
        val cresult = decoder.beginStructure(decode)
        if (cresult.decodeSequentially()) {
            s = cresult.decodeStringElement(decode, 0)
            seen = seen or 1
        } else {
            while (flag) {
                // -1 ends the loop; any index other than 0 throws UnknownFieldException.
                when (val index = cresult.decodeElementIndex(decode)) {
                    -1 -> flag = false
                    0 -> {
                        s = cresult.decodeStringElement(decode, 0)
                        seen = seen or 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        cresult.endStructure(decode)
        // seen is 1 when projectId was read and 0 when it was absent, in which case s stays null.
        return DiagramListArguments(seen, s, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // One serializer, matching element index 0.
        return arrayOf(StringSerializer)
    }

    override fun serialize(encoder: Encoder, value: DiagramListArguments) {
        encodeArguments(encoder, value)
    }

    override fun deserialize(decoder: Decoder): DiagramListArguments {
        return decodeArguments(decoder)
    }
}

/*
 * Converts DiagramFolderCreateArguments to and from serialized form through the
 * kotlinx.serialization encoder and decoder API. The descriptor lists three elements: projectId
 * and name are required and parent is optional, with description annotations a tool schema can
 * read. Encoding hands the field writing to the class's writeSelf. Decoding reads the elements
 * into locals, records which ones arrived in a bit mask, and passes that mask with the values to
 * the class's constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderCreateArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object DiagramFolderCreateArgumentsSerializer : GeneratedSerializer<DiagramFolderCreateArguments> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderCreateArguments", this, 3).apply {
            addElement("projectId", false)
            // pushAnnotation attaches to the element added just before it, so this text describes
            // projectId and the one below describes parent; name gets no description.
            pushAnnotation(AiToolDescriptionImpl52("The project's id from project_list_open"))
            addElement("name", false)
            // `true` marks parent as optional, so input may leave it out, in which case it stays
            // null.
            addElement("parent", true)
            pushAnnotation(AiToolDescriptionImpl52("A diagram folder's name, or its path \"Folder / Sub\" to create it in; absent: the top level"))
            pushClassAnnotation(AiToolSchema())
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The order must match element indices 0, 1 and 2; parent's serializer is nullable because
        // that element may hold null.
        return arrayOf<KSerializer<*>>(StringSerializer, StringSerializer, StringSerializer.nullable)
    }

    override fun serialize(
        encoder: Encoder,
        value: DiagramFolderCreateArguments
    ) {
        encode(encoder, value)
    }

    override fun deserialize(decoder: Decoder): DiagramFolderCreateArguments {
        return decode(decoder)
    }

    fun encode(encoder: Encoder, value: DiagramFolderCreateArguments) {
        val compositeOutput = encoder.beginStructure(descriptor)
        DiagramFolderCreateArguments.writeSelf(value, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    fun decode(decoder: Decoder): DiagramFolderCreateArguments {
        // Bit i is set once element i has been read.
        var `seen-0`: Int = 0
        var projectId: String?
        var name: String?
        var parent: String?
        projectId = null
        name = null
        parent = null
        val composite = decoder.beginStructure(descriptor)
        // In sequential mode the decoder promises every element in index order, so all three are
        // read without asking for indices and every bit gets set.
        if (composite.decodeSequentially()) {
            projectId = composite.decodeStringElement(descriptor, 0)
            `seen-0` = `seen-0` or 1
            name = composite.decodeStringElement(descriptor, 1)
            `seen-0` = `seen-0` or 2
            // The current value of parent, still null here, is passed as the element's previous
            // value.
            parent = composite.decodeNullableSerializableElement(
                descriptor,
                2,
                StringSerializer,
                parent
            )
            `seen-0` = `seen-0` or 4
        } else {
            var explicitCoercion: Boolean = true
            while (explicitCoercion) {
                // decodeElementIndex returns -1 once no elements remain, which ends the loop; any
                // index outside 0..2 throws UnknownFieldException.
                when (val elementIndex = composite.decodeElementIndex(descriptor)) {
                    -1 -> {
                        explicitCoercion = false
                    }
                    0 -> {
                        projectId = composite.decodeStringElement(descriptor, 0)
                        `seen-0` = `seen-0` or 1
                    }
                    1 -> {
                        name = composite.decodeStringElement(descriptor, 1)
                        `seen-0` = `seen-0` or 2
                    }
                    2 -> {
                        parent = composite.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            StringSerializer,
                            parent
                        )
                        `seen-0` = `seen-0` or 4
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        composite.endStructure(descriptor)
        // For example, input holding only projectId and name gives mask 1 or 2 = 3 and leaves
        // parent null. The constructor gets the mask to tell read fields from absent ones, and the
        // trailing null fills its marker parameter.
        return DiagramFolderCreateArguments(`seen-0`, projectId, name, parent, null)
    }
}

/*
 * Serializes and deserializes DiagramFolderDeleteArguments with kotlinx.serialization. The
 * descriptor built in init names the two string fields, gives each an AiToolDescription text and
 * gives the class a ToolSchemaMarker. serialize hands the writing to
 * DiagramFolderDeleteArguments.writeSelf. deserialize reads both fields back and tracks which of
 * them arrived in a bit mask.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderDeleteArguments

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object DiagramFolderDeleteArgumentsSerializer : kotlinx.serialization.internal.GeneratedSerializer<DiagramFolderDeleteArguments> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor
    init {
        val pluginDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderDeleteArguments",
            this,
            2,
        )
        // Each pushAnnotation applies to the element added just before it, so a description must
        // follow its own addElement call. The element order fixes the indexes 0 for projectId and
        // 1 for folder, which deserialize relies on.
        pluginDescriptor.addElement("projectId", isOptional = false)
        pluginDescriptor.pushAnnotation(AiToolDescription("The project's id from project_list_open"))
        pluginDescriptor.addElement("folder", isOptional = false)
        pluginDescriptor.pushAnnotation(AiToolDescription("A diagram folder's name, or its path \"Folder / Sub\""))
        pluginDescriptor.pushClassAnnotation(ToolSchemaMarker())
        descriptor = pluginDescriptor
    }

    /**
     * One serializer per element, in descriptor index order.
     */
    override fun childSerializers(): kotlin.Array<kotlinx.serialization.KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
    )

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: DiagramFolderDeleteArguments) {
        val localDesc = descriptor
        val localOutput = encoder.beginStructure(descriptor)
        DiagramFolderDeleteArguments.writeSelf(value, localOutput, localDesc)
        localOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): DiagramFolderDeleteArguments {
        var local0: kotlin.String? = null
        var local1: kotlin.String? = null
        var index = 0
        var bitMask0 = 0
        val localInput = decoder.beginStructure(descriptor)
        // In sequential mode the decoder supplies both elements in index order, so no index lookup
        // is done. Otherwise elements may arrive in any order, and a field that appears twice
        // keeps its last value.
        if (localInput.decodeSequentially()) {
            local0 = localInput.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 0x1
            local1 = localInput.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 0x2
        } else {
            while (true) {
                index = localInput.decodeElementIndex(descriptor)
                when (index) {
                    kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> {
                        break
                    }
                    0 -> {
                        local0 = localInput.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 0x1
                    }
                    1 -> {
                        local1 = localInput.decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 0x2
                    }
                    else -> throw kotlinx.serialization.UnknownFieldException(index)
                }
            }
        }
        // endStructure runs before the required-field check. Example: input holding only projectId
        // leaves bitMask0 at 0x1, and 0x1 and 0x3 gives 0x1, not 0x3, so
        // throwMissingFieldException reports folder as missing.
        localInput.endStructure(descriptor)
        // Both fields are required.
        if (0x3 != (bitMask0 and 0x3)) throwMissingFieldException(bitMask0, 0x3, descriptor)
        // The mask check guarantees both locals were set, so these !! operators do not throw.
        return DiagramFolderDeleteArguments(
            projectId = local0!!,
            folder = local1!!,
        )
    }
}

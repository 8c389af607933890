/*
 * Serializes and deserializes DiagramFolderDeleteResult with kotlinx.serialization. The descriptor
 * built in init lists five elements: dataNotice, path and three optional string lists, with
 * AiToolDescription texts on the lists. childSerializers and deserialize both take the list
 * serializers from DiagramFolderDeleteResult.serializers by element index. serialize delegates to
 * DiagramFolderDeleteResult.writeSelf, while deserialize fills five locals, records each element
 * seen in a bit mask and then picks a constructor call by whether dataNotice arrived.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderDeleteResult

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object DiagramFolderDeleteResultSerializer : kotlinx.serialization.internal.GeneratedSerializer<DiagramFolderDeleteResult> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor
    init {
        val pluginDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderDeleteResult",
            this,
            5,
        )
        // Indexes follow this order: 0 dataNotice, 1 path, 2 folders, 3 diagrams, 4
        // deletedWithThem. The bit for index n is 1 shl n, so 0x2 stands for path and 0x10 for
        // deletedWithThem. Only path is added as not optional.
        pluginDescriptor.addElement("dataNotice", isOptional = true)
        pluginDescriptor.addElement("path", isOptional = false)
        pluginDescriptor.addElement("folders", isOptional = true)
        pluginDescriptor.pushAnnotation(AiToolDescription("The sub-folders deleted with it"))
        pluginDescriptor.addElement("diagrams", isOptional = true)
        pluginDescriptor.pushAnnotation(AiToolDescription("The diagrams deleted with it"))
        pluginDescriptor.addElement("deletedWithThem", isOptional = true)
        pluginDescriptor.pushAnnotation(AiToolDescription("The SQL scripts, queries and data browses deleted with those diagrams"))
        pluginDescriptor.pushClassAnnotation(ToolSchemaMarker())
        descriptor = pluginDescriptor
    }

    /**
     * Entries 2 to 4 are the lazily held serializers from DiagramFolderDeleteResult.serializers,
     * resolved through value and wrapped in nullable so a null list is accepted. The array order
     * must match the descriptor indexes.
     */
    override fun childSerializers(): kotlin.Array<kotlinx.serialization.KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            String.serializer(),
            String.serializer(),
            (DiagramFolderDeleteResult.serializers[2].value as kotlinx.serialization.KSerializer<kotlin.collections.List<kotlin.String>>).nullable,
            (DiagramFolderDeleteResult.serializers[3].value as kotlinx.serialization.KSerializer<kotlin.collections.List<kotlin.String>>).nullable,
            (DiagramFolderDeleteResult.serializers[4].value as kotlinx.serialization.KSerializer<kotlin.collections.List<kotlin.String>>).nullable,
        )
    }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: DiagramFolderDeleteResult) {
        val localDesc = descriptor
        val localOutput = encoder.beginStructure(descriptor)
        DiagramFolderDeleteResult.writeSelf(value, localOutput, localDesc)
        localOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): DiagramFolderDeleteResult {
        var local0: kotlin.String? = null
        var local1: kotlin.String? = null
        var local2: kotlin.collections.List<kotlin.String>? = null
        var local3: kotlin.collections.List<kotlin.String>? = null
        var local4: kotlin.collections.List<kotlin.String>? = null
        var index = 0
        var bitMask0 = 0
        val localInput = decoder.beginStructure(descriptor)
        // The same serializers array supplies the list deserializers, indexed by element index.
        // Only entries 2 to 4 are read here.
        val args: Array<Lazy<KSerializer<*>>> = DiagramFolderDeleteResult.serializers
        // In sequential mode all five elements are read in order and every bit is set, even for
        // list elements that decode to null. The current local, still null at this point, is
        // passed as the old value.
        if (localInput.decodeSequentially()) {
            local0 = localInput.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 0x1
            local1 = localInput.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 0x2
            local2 = localInput.decodeNullableSerializableElement(descriptor, 2, args[2].value as kotlinx.serialization.DeserializationStrategy<kotlin.collections.MutableList<kotlin.String>>, local2)
            bitMask0 = bitMask0 or 0x4
            local3 = localInput.decodeNullableSerializableElement(descriptor, 3, args[3].value as kotlinx.serialization.DeserializationStrategy<kotlin.collections.MutableList<kotlin.String>>, local3)
            bitMask0 = bitMask0 or 0x8
            local4 = localInput.decodeNullableSerializableElement(descriptor, 4, args[4].value as kotlinx.serialization.DeserializationStrategy<kotlin.collections.MutableList<kotlin.String>>, local4)
            bitMask0 = bitMask0 or 0x10
        } else {
            while (true) {
                index = localInput.decodeElementIndex(descriptor)
                // Outside sequential mode, elements come in any order. An element that never
                // arrives keeps its null local and leaves its bit clear.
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
                    2 -> {
                        local2 = localInput.decodeNullableSerializableElement(descriptor, 2, args[2].value as kotlinx.serialization.DeserializationStrategy<kotlin.collections.MutableList<kotlin.String>>, local2)
                        bitMask0 = bitMask0 or 0x4
                    }
                    3 -> {
                        local3 = localInput.decodeNullableSerializableElement(descriptor, 3, args[3].value as kotlinx.serialization.DeserializationStrategy<kotlin.collections.MutableList<kotlin.String>>, local3)
                        bitMask0 = bitMask0 or 0x8
                    }
                    4 -> {
                        local4 = localInput.decodeNullableSerializableElement(descriptor, 4, args[4].value as kotlinx.serialization.DeserializationStrategy<kotlin.collections.MutableList<kotlin.String>>, local4)
                        bitMask0 = bitMask0 or 0x10
                    }
                    else -> throw kotlinx.serialization.UnknownFieldException(index)
                }
            }
        }
        // Example: input holding path and diagrams gives bitMask0 of 0x2 or 0x8, which is 0xA. 0xA
        // and 0x2 is 0x2, so the check passes, and folders and deletedWithThem stay null.
        localInput.endStructure(descriptor)
        // Only "path" is required; an absent dataNotice keeps its default.
        if (0x2 != (bitMask0 and 0x2)) throwMissingFieldException(bitMask0, 0x2, descriptor)
        // dataNotice is decoded with decodeStringElement, so local0 is null only when that element
        // was absent, and that case calls the constructor without dataNotice. The !! on local1
        // cannot throw once the path bit has been checked.
        return if (local0 != null) {
            DiagramFolderDeleteResult(
                dataNotice = local0,
                path = local1!!,
                folders = local2,
                diagrams = local3,
                deletedWithThem = local4,
            )
        } else {
            DiagramFolderDeleteResult(
                path = local1!!,
                folders = local2,
                diagrams = local3,
                deletedWithThem = local4,
            )
        }
    }
}

/*
 * Converts the folder rename tool's result to and from kotlinx.serialization formats, with
 * dataNotice, path and diagrams as elements 0 to 2. The descriptor carries descriptions for path
 * and diagrams through AiToolDescriptionValueImpl. Writing hands the fields to
 * DiagramFolderRenameResult.writeSelf inside one structure. Reading gathers the fields in any
 * order into a presence mask and passes that mask to the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderRenameResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Generated serializer for [DiagramFolderRenameResult].
 */
object DiagramFolderRenameResultSerializer : GeneratedSerializer<DiagramFolderRenameResult> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderRenameResult", this, 3).apply {
        // dataNotice and diagrams are optional (true), so input may leave them out; path is
        // required.
        addElement("dataNotice", true)
        addElement("path", false)
        // pushAnnotation applies to the element added just before it, so each description must
        // stay right after its addElement or it would label the wrong field.
        pushAnnotation(AiToolDescriptionValueImpl("The folder's new path"))
        addElement("diagrams", true)
        pushAnnotation(AiToolDescriptionValueImpl("The new paths of the diagrams under it, which changed with the folder's"))
        pushClassAnnotation(ToolAnnotation())
    }

    fun write(encoder: Encoder, `self`: DiagramFolderRenameResult) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        DiagramFolderRenameResult.writeSelf(self, composite, desc)
        composite.endStructure(desc)
    }

    @Suppress("DUPLICATE_LABEL_IN_WHEN")
    fun read(decoder: Decoder): DiagramFolderRenameResult {
        val desc = descriptor
        var loop = true
        // bit mask of the elements that were present
        var seen = 0
        var p0: String? = null
        var p1: String? = null
        var p2: List<String>? = null
        val composite = decoder.beginStructure(desc)
        val s = DiagramFolderRenameResult.serializers
        if (composite.decodeSequentially()) {
            p0 = composite.decodeStringElement(desc, 0).let { it }
            seen = seen or 1
            p1 = composite.decodeStringElement(desc, 1).let { it }
            seen = seen or 2
            // diagrams is decoded as nullable, which matches the tool sending null instead of an
            // empty list.
            p2 = composite.decodeNullableSerializableElement(desc, 2, s[2].value as DeserializationStrategy<List<String>?>, p2).let { it }
            seen = seen or 4
        } else {
            while (loop) {
                // For example, input with path and then diagrams gives indices 1 and 2, so seen =
                // 2 or 4 = 6 and dataNotice stays null; an index past 2 throws
                // UnknownFieldException.
                when (val next = composite.decodeElementIndex(desc)) {
                    CompositeDecoder.DECODE_DONE -> loop = false
                    0 -> {
                        p0 = composite.decodeStringElement(desc, 0).let { it }
                        seen = seen or 1
                    }
                    1 -> {
                        p1 = composite.decodeStringElement(desc, 1).let { it }
                        seen = seen or 2
                    }
                    2 -> {
                        p2 = composite.decodeNullableSerializableElement(desc, 2, s[2].value as DeserializationStrategy<List<String>?>, p2).let { it }
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(next)
                }
            }
        }
        composite.endStructure(desc)
        // The mask tells the constructor which of p0 to p2 were actually read, since absent ones
        // are still null.
        return DiagramFolderRenameResult(seen, p0, p1, p2, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val s = DiagramFolderRenameResult.serializers
        // nullable wraps the list serializer so that a null diagrams value can be written and
        // read.
        return arrayOf(StringSerializer, StringSerializer, s[2].value.nullable)
    }

    override fun serialize(encoder: Encoder, value: DiagramFolderRenameResult) = write(encoder, value)

    override fun deserialize(decoder: Decoder): DiagramFolderRenameResult = read(decoder)
}

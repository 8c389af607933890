/*
 * Converts SqlEditorReadArguments to and from kotlinx.serialization formats as two elements: a
 * required string projectId at index 0 and an optional int maxCharacters at index 1. The
 * descriptor holds a description annotation for each element, and childSerializers pairs a string
 * and an int serializer with those indices. Writing goes through SqlEditorReadArguments.write;
 * reading gathers the values and a presence mask for the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorReadArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object SqlEditorReadArgumentsSerializer : GeneratedSerializer<SqlEditorReadArguments> {
    override val descriptor: SerialDescriptor = run {
        val elementsCount: Int = 2
        PluginGeneratedSerialDescriptor(
            serialName = "com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorReadArguments",
            generatedSerializer = this,
            elementsCount = elementsCount
        ).apply {
            addElement("projectId", isOptional = false)
            // Each pushAnnotation follows its addElement, so this description attaches to
            // projectId and the next one to maxCharacters.
            pushAnnotation(DescriptionAnnotation2("The project's id from project_list_open"))
            addElement("maxCharacters", isOptional = true)
            pushAnnotation(DescriptionAnnotation2("Characters of each editor's text to answer; a longer text is cut"))
            pushClassAnnotation(AiToolModelSentinel())
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        StringSerializer,
        IntSerializer
    )

    override fun serialize(encoder: Encoder, `value`: SqlEditorReadArguments) = write(encoder, value)

    override fun deserialize(decoder: Decoder): SqlEditorReadArguments = read(decoder)

    private fun write(encoder: Encoder, value: SqlEditorReadArguments) {
        val descriptor = SqlEditorReadArgumentsSerializer.descriptor
        val output = encoder.beginStructure(descriptor)
        SqlEditorReadArguments.write(value, output, descriptor)
        output.endStructure(descriptor)
    }

    private fun read(decoder: Decoder): SqlEditorReadArguments {
        val descriptor = SqlEditorReadArgumentsSerializer.descriptor
        val composite = decoder.beginStructure(descriptor)
        var mask0 = 0
        var index = 0
        var shouldRead = true
        var projectId: String? = null
        // maxCharacters starts at 0, so when it is absent the constructor gets 0 with bit 1 clear;
        // input holding only projectId yields mask 1.
        var maxCharacters: Int = 0
        // Reading in fixed order takes both elements and sets both bits, giving mask 3.
        if (composite.decodeSequentially()) { // sequential decoding protocol
            projectId = composite.decodeStringElement(descriptor, 0)
            mask0 = mask0 or (1 shl 0)
            maxCharacters = composite.decodeIntElement(descriptor, 1)
            mask0 = mask0 or (1 shl 1)
        } else { 
            while (shouldRead) {
                // Indices arrive in input order until DECODE_DONE; anything other than 0 or 1
                // throws UnknownFieldException.
                index = composite.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> {
                        shouldRead = false
                        continue
                    }
                    0 -> {
                        projectId = composite.decodeStringElement(descriptor, 0)
                        mask0 = mask0 or (1 shl 0)
                    }
                    1 -> {
                        maxCharacters = composite.decodeIntElement(descriptor, 1)
                        mask0 = mask0 or (1 shl 1)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // The structure is closed before the constructor receives the mask, projectId, which is
        // null if never read, and maxCharacters.
        composite.endStructure(descriptor)
        return SqlEditorReadArguments(mask0, projectId, maxCharacters, null)
    }
}

/*
 * Converts QueryBuilderCreateResult to and from kotlinx.serialization formats as a structure of
 * three strings: dataNotice, diagram and name, in that index order. The descriptor fixes element
 * names, order and annotations, and childSerializers must keep one entry per index. Writing hands
 * the fields to QueryBuilderCreateResult.writeSelf inside one structure; reading collects the
 * values plus a bit mask of which elements arrived and passes both to the class's constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.table.QueryBuilderCreateResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object QueryBuilderCreateResultSerializer : GeneratedSerializer<QueryBuilderCreateResult> {
    override val descriptor: SerialDescriptor = run {
        val elementsCount: Int = 3
        PluginGeneratedSerialDescriptor(
            serialName = "com.alravia.dbschema.ai.domain.tool.editor.table.QueryBuilderCreateResult",
            generatedSerializer = this,
            elementsCount = elementsCount
        ).apply {
            // Only dataNotice is marked optional, so input may leave it out; diagram and name are
            // declared required.
            addElement("dataNotice", isOptional = true)
            addElement("diagram", isOptional = false)
            addElement("name", isOptional = false)
            // pushAnnotation attaches to the element added last, so this description belongs to
            // name, while pushClassAnnotation below marks the whole class.
            pushAnnotation(ToolDescriptionAnnotation2("The query's name, which editor_open takes with the kind QUERY"))
            pushClassAnnotation(AiToolModelProxy())
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        StringSerializer,
        StringSerializer,
        StringSerializer
    )

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, `value`: QueryBuilderCreateResult) = write(encoder, value)

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): QueryBuilderCreateResult = read(decoder)

    private fun write(encoder: kotlinx.serialization.encoding.Encoder, value: QueryBuilderCreateResult) {
        val descriptor = QueryBuilderCreateResultSerializer.descriptor
        val output = encoder.beginStructure(descriptor)
        QueryBuilderCreateResult.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    private fun read(decoder: kotlinx.serialization.encoding.Decoder): QueryBuilderCreateResult {
        val descriptor = QueryBuilderCreateResultSerializer.descriptor
        val composite = decoder.beginStructure(descriptor)
        // Bit 0 records dataNotice, bit 1 diagram and bit 2 name; for example, input holding only
        // diagram and name gives 0b110, which is 6.
        var mask0 = 0
        var index = 0
        var shouldRead = true
        var dataNotice: String? = null
        var diagram: String? = null
        var name: String? = null
        // A format that reads every element in fixed order sets all three bits, giving 7.
        if (composite.decodeSequentially()) { // sequential decoding protocol
            dataNotice = composite.decodeStringElement(descriptor, 0)
            mask0 = mask0 or (1 shl 0)
            diagram = composite.decodeStringElement(descriptor, 1)
            mask0 = mask0 or (1 shl 1)
            name = composite.decodeStringElement(descriptor, 2)
            mask0 = mask0 or (1 shl 2)
        } else { 
            while (shouldRead) {
                // Otherwise the decoder reports indices in whatever order the input holds them
                // until DECODE_DONE; an index outside 0 to 2 throws UnknownFieldException.
                index = composite.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> {
                        shouldRead = false
                        continue
                    }
                    0 -> {
                        dataNotice = composite.decodeStringElement(descriptor, 0)
                        mask0 = mask0 or (1 shl 0)
                    }
                    1 -> {
                        diagram = composite.decodeStringElement(descriptor, 1)
                        mask0 = mask0 or (1 shl 1)
                    }
                    2 -> {
                        name = composite.decodeStringElement(descriptor, 2)
                        mask0 = mask0 or (1 shl 2)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // endStructure closes the object before the values are handed on; an element never read
        // stays null here.
        composite.endStructure(descriptor)
        return QueryBuilderCreateResult(mask0, dataNotice, diagram, name, null)
    }
}

/*
 * Converts SqlEditorCreateResult to and from kotlinx.serialization formats as three string
 * elements: dataNotice at index 0, diagram at 1 and name at 2. The descriptor sets names, order
 * and annotations, and childSerializers lists a string serializer for each index. Encoding lets
 * SqlEditorCreateResult.write emit the fields inside one structure; decoding gathers values with a
 * presence mask and builds the result through its constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorCreateResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object SqlEditorCreateResultSerializer : GeneratedSerializer<SqlEditorCreateResult> {
    override val descriptor: SerialDescriptor = run {
        val elementsCount: Int = 3
        PluginGeneratedSerialDescriptor(
            serialName = "com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorCreateResult",
            generatedSerializer = this,
            elementsCount = elementsCount
        ).apply {
            // dataNotice is the one element flagged optional, so it may be missing from input; the
            // other two are required.
            addElement("dataNotice", isOptional = true)
            addElement("diagram", isOptional = false)
            addElement("name", isOptional = false)
            // Because it follows the name element, this description is attached to name; the class
            // annotation applies to the whole result.
            pushAnnotation(AiToolDescriptionImpl5("The script's name, numbered where the name asked for was taken"))
            pushClassAnnotation(AiToolModelRecord())
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        StringSerializer,
        StringSerializer,
        StringSerializer
    )

    override fun serialize(encoder: Encoder, `value`: SqlEditorCreateResult) = write(encoder, value)

    override fun deserialize(decoder: Decoder): SqlEditorCreateResult = read(decoder)

    /**
     * The field writes must sit between beginStructure and endStructure so the encoder opens and
     * closes a single object.
     */
    private fun write(encoder: Encoder, value: SqlEditorCreateResult) {
        val descriptor = SqlEditorCreateResultSerializer.descriptor
        val output = encoder.beginStructure(descriptor)
        SqlEditorCreateResult.write(value, output, descriptor)
        output.endStructure(descriptor)
    }

    private fun read(decoder: Decoder): SqlEditorCreateResult {
        val descriptor = SqlEditorCreateResultSerializer.descriptor
        val composite = decoder.beginStructure(descriptor)
        // Each element read sets its own bit, 1 shl index; for instance diagram alone gives 0b010,
        // which is 2, and all three give 7.
        var mask0 = 0
        var index = 0
        var shouldRead = true
        var dataNotice: String? = null
        var diagram: String? = null
        var name: String? = null
        // Sequential decoding reads index 0, 1 and 2 in order and sets every bit.
        if (composite.decodeSequentially()) { // sequential decoding protocol
            dataNotice = composite.decodeStringElement(descriptor, 0)
            mask0 = mask0 or (1 shl 0)
            diagram = composite.decodeStringElement(descriptor, 1)
            mask0 = mask0 or (1 shl 1)
            name = composite.decodeStringElement(descriptor, 2)
            mask0 = mask0 or (1 shl 2)
        } else { 
            while (shouldRead) {
                // In the other case the loop takes indices as the input presents them, stops at
                // DECODE_DONE, and throws UnknownFieldException for any index not in 0 to 2.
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

        // Closes the structure, then passes the mask and whatever values were read, null where an
        // element never appeared, to the constructor.
        composite.endStructure(descriptor)
        return SqlEditorCreateResult(mask0, dataNotice, diagram, name, null)
    }
}

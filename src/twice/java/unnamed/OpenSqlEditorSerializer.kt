/*
 * Turns OpenSqlEditor values into and out of kotlinx.serialization formats. The descriptor names
 * six elements, all required, in index order. serialize goes through write, which opens a
 * structure and leaves the fields to OpenSqlEditor.write, and deserialize goes through read. read
 * collects each field into a local plus one bit in a mask, then hands the mask and values to the
 * OpenSqlEditor constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.sql.OpenSqlEditor
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object OpenSqlEditorSerializer : GeneratedSerializer<OpenSqlEditor> {
    /**
     * The element count 6 must equal the number of addElement calls. Each pushAnnotation attaches
     * its description to the element added just before it, so name and text carry none.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.editor.sql.OpenSqlEditor", this, 6).apply {
            addElement("diagram", false)
            pushAnnotation(OpenSqlEditorFieldDescription("The path of the diagram whose tab holds the editor"))
            addElement("kind", false)
            pushAnnotation(OpenSqlEditorFieldDescription("SCRIPT for a SQL script, else the kind of object that the editor shows, such as Procedure"))
            addElement("name", false)
            addElement("text", false)
            addElement("truncated", false)
            pushAnnotation(OpenSqlEditorFieldDescription("Whether text was cut at maxCharacters"))
            addElement("selected", false)
            pushAnnotation(OpenSqlEditorFieldDescription("Whether this is the editor that the user has selected"))
            // Annotates the class as a whole rather than any one element.
            pushClassAnnotation(OpenSqlEditorClassAnnotation())
        }

    fun write(encoder: Encoder, value: OpenSqlEditor) {
        val output = encoder.beginStructure(descriptor)
        OpenSqlEditor.write(value, output, descriptor)
        output.endStructure(descriptor)
    }

    fun read(decoder: Decoder): OpenSqlEditor {
        // Bit mask of the decoded elements; the constructor uses it to report missing fields.
        var seen = 0
        var diagram: String? = null
        var kind: String? = null
        var name: String? = null
        var text: String? = null
        // Boolean locals start false, since a primitive cannot be null; the mask, not this value,
        // tells whether the element was read.
        var truncated: Boolean = false
        var selected: Boolean = false
        val input = decoder.beginStructure(descriptor)
        // Formats that report sequential decoding hand over every element in index order, so all
        // six are read straight through; other formats name each element by index until
        // DECODE_DONE.
        if (input.decodeSequentially()) {
            diagram = input.decodeStringElement(descriptor, 0)
            seen = seen or 1
            kind = input.decodeStringElement(descriptor, 1)
            seen = seen or 2
            name = input.decodeStringElement(descriptor, 2)
            seen = seen or 4
            text = input.decodeStringElement(descriptor, 3)
            seen = seen or 8
            truncated = input.decodeBooleanElement(descriptor, 4)
            seen = seen or 0x10
            selected = input.decodeBooleanElement(descriptor, 5)
            seen = seen or 0x20
        } else {
            var continueDecoding = true
            while (continueDecoding) {
                // Elements may come in any order or be absent; an index outside 0 to 5 ends
                // decoding with UnknownFieldException.
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> continueDecoding = false
                    0 -> {
                        diagram = input.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        kind = input.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        name = input.decodeStringElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        text = input.decodeStringElement(descriptor, 3)
                        seen = seen or 8
                    }
                    4 -> {
                        truncated = input.decodeBooleanElement(descriptor, 4)
                        seen = seen or 0x10
                    }
                    5 -> {
                        selected = input.decodeBooleanElement(descriptor, 5)
                        seen = seen or 0x20
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // With every field present the mask is 0x3F; if text were absent it would be 0x37, and the
        // cleared 8 bit points at text.
        return OpenSqlEditor(seen, diagram, kind, name, text, truncated, selected, null)
    }

    /**
     * Element serializers in index order: four strings, then the two booleans truncated and
     * selected.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        Boolean.serializer(),
        Boolean.serializer(),
    )

    override fun serialize(encoder: Encoder, value: OpenSqlEditor) = OpenSqlEditorSerializer.write(encoder, value)

    override fun deserialize(decoder: Decoder): OpenSqlEditor = OpenSqlEditorSerializer.read(decoder)
}

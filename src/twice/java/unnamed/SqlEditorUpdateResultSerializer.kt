/*
 * Converts SqlEditorUpdateResult to and from a kotlinx.serialization format. The descriptor lists
 * an optional dataNotice string, required diagram and name strings and a required editorUpdated
 * boolean, with a description on editorUpdated and a class annotation on the type. Encoding is
 * handed to the class's write$Self between beginStructure and endStructure. Decoding reads the
 * elements either in order or by index, recording each one in a bit mask that is passed with the
 * values to the class's synthetic constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorUpdateResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated("This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object SqlEditorUpdateResultSerializer : GeneratedSerializer<SqlEditorUpdateResult> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorUpdateResult", this, 4).apply {
            addElement("dataNotice", isOptional = true)
            addElement("diagram", isOptional = false)
            addElement("name", isOptional = false)
            addElement("editorUpdated", isOptional = false)
            // Pushed right after editorUpdated is added, so it describes that element.
            pushAnnotation(AiToolDescriptionImpl6("Whether the script was open in an editor, which now shows the text"))
            pushClassAnnotation(AiToolModelToken())
        }

    public fun encodeValue(encoder: Encoder, value: SqlEditorUpdateResult) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        SqlEditorUpdateResult.`write$Self`(value, output, desc)
        output.endStructure(desc)
    }

    public fun decodeValue(decoder: Decoder): SqlEditorUpdateResult {
        var dataNotice: String? = null
        var diagram: String? = null
        var name: String? = null
        // false is only a starting value, and bit 8 of the mask is what tells whether
        // editorUpdated was actually read.
        var editorUpdated: Boolean = false
        // Bit mask of the elements that were read
        var seen = 0

        val desc = descriptor
        val input = decoder.beginStructure(desc)
        var shouldContinue = true

        // In the sequential path all four elements are read in index order, including the optional
        // dataNotice.
        if (input.decodeSequentially()) {
            dataNotice = input.decodeStringElement(desc, 0)
            seen = seen or 1
            diagram = input.decodeStringElement(desc, 1)
            seen = seen or 2
            name = input.decodeStringElement(desc, 2)
            seen = seen or 4
            editorUpdated = input.decodeBooleanElement(desc, 3)
            seen = seen or 8
        } else {
            while (shouldContinue) {
                val index = input.decodeElementIndex(desc)
                // -1 ends the loop, and any index outside 0 to 3 throws UnknownFieldException.
                when (index) {
                    -1 -> shouldContinue = false
                    0 -> {
                        dataNotice = input.decodeStringElement(desc, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        diagram = input.decodeStringElement(desc, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        name = input.decodeStringElement(desc, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        editorUpdated = input.decodeBooleanElement(desc, 3)
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        input.endStructure(desc)
        // A full read gives mask 15, and a read without dataNotice gives 14.
        return SqlEditorUpdateResult(seen, dataNotice, diagram, name, editorUpdated, null)
    }

    /**
     * Index 3 is the only non-string element, so it takes BooleanSerializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        StringSerializer, StringSerializer, StringSerializer, BooleanSerializer
    )

    override fun serialize(encoder: Encoder, value: SqlEditorUpdateResult) = encodeValue(encoder, value)

    override fun deserialize(decoder: Decoder): SqlEditorUpdateResult = decodeValue(decoder)
}

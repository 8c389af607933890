/*
 * Converts SqlReadResultArguments to and from kotlinx.serialization formats through four optional
 * elements: editor (a nullable string), format, offset and limit. Each element carries a
 * description annotation. Serializing hands the value to the class's own write routine inside one
 * structure. Deserializing gathers the elements into locals and sets one bit per element read,
 * then passes that mask with the values to the class constructor. The format serializer comes from
 * the class's cached serializer array at index 1, for both decoding and childSerializers.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.sql.ResultFormat
import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlReadResultArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated(level = DeprecationLevel.HIDDEN, message = "This synthesized declaration should not be used directly")
object SqlReadResultArgumentsSerializer : GeneratedSerializer<SqlReadResultArguments> {
    /**
     * Element indices 0 to 3 here must match the decode branches and the order of
     * childSerializers.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlReadResultArguments", this, 4).also {
        // Each pushAnnotation attaches to the element added just before it, so every addElement
        // must stay directly followed by its own description.
        it.addElement("editor", true)
        it.pushAnnotation(DescriptionAnnotation5("Id path of an SQL or query editor, or of one of its result panes; an editor reads the result pane it shows. The selected SQL editor of the front workspace's active diagram pane by default"))
        it.addElement("format", true)
        it.pushAnnotation(DescriptionAnnotation5("Format of the rows; JSON answers rowObjects, one object per row keyed by column name, and every other format answers the text rows. Excel needs a file: fire the result pane's saveExcel2003 or saveExcel2007 action with ui_invoke_action, and answer its file chooser with ui_answer_file_chooser"))
        it.addElement("offset", true)
        it.pushAnnotation(DescriptionAnnotation5("0-based offset into the loaded page"))
        it.addElement("limit", true)
        it.pushAnnotation(DescriptionAnnotation5("Max rows to return; capped at the loaded page size"))
        // The model annotation goes on the class as a whole, not on any element.
        it.pushClassAnnotation(AiToolModelAnnotation28())
    }

    override fun serialize(encoder: Encoder, value: SqlReadResultArguments) {
        val output = encoder.beginStructure(descriptor)
        SqlReadResultArguments.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SqlReadResultArguments {
        // Bit 0 marks editor, bit 1 format, bit 2 offset and bit 3 limit. Input holding only
        // format and limit gives 0b1010, which is 10.
        var `local$status` = 0
        var local0: String? = null
        var local1: ResultFormat? = null
        // The zero starting values of offset and limit are only placeholders; the mask, not the
        // value, records whether each was read.
        var local2: Int = 0
        var local3: Int = 0
        val input = decoder.beginStructure(descriptor)
        val cached = SqlReadResultArguments.`$cachedSerializers`
        // A sequential decoder delivers all four elements in order, so each is read once without
        // an index lookup.
        if (input.decodeSequentially()) {
            local0 = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, local0)
            `local$status` = `local$status` or 0b00000001
            local1 = input.decodeSerializableElement(descriptor, 1, cached[1].value, local1)
            `local$status` = `local$status` or 0b00000010
            local2 = input.decodeIntElement(descriptor, 2)
            `local$status` = `local$status` or 0b00000100
            local3 = input.decodeIntElement(descriptor, 3)
            `local$status` = `local$status` or 0b00001000
        } else {
            // Otherwise indices arrive in any order until -1. A repeated index overwrites the
            // earlier value, and an index beyond 3 throws UnknownFieldException.
            var cont = true
            while (cont) {
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> cont = false
                    0 -> {
                        local0 = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, local0)
                        `local$status` = `local$status` or 0b00000001
                    }
                    1 -> {
                        local1 = input.decodeSerializableElement(descriptor, 1, cached[1].value, local1)
                        `local$status` = `local$status` or 0b00000010
                    }
                    2 -> {
                        local2 = input.decodeIntElement(descriptor, 2)
                        `local$status` = `local$status` or 0b00000100
                    }
                    3 -> {
                        local3 = input.decodeIntElement(descriptor, 3)
                        `local$status` = `local$status` or 0b00001000
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure must be closed after the last element and before the object is built.
        input.endStructure(descriptor)
        return SqlReadResultArguments(`local$status`, local0, local1, local2, local3, null)
    }

    /**
     * The order is editor, format, offset, limit, matching the descriptor's indices.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val cached = SqlReadResultArguments.`$cachedSerializers`
        return arrayOf(StringSerializer.nullable, cached[1].value, IntSerializer, IntSerializer)
    }
}

/*
 * Converts SqlEditorUpdateArguments to and from a kotlinx.serialization format using a descriptor
 * of four required string elements: projectId, diagram, name and text, in that index order.
 * Writing is delegated to the class's write$Self inside a begin and end structure pair. Reading
 * collects each string into a local and sets one bit per element in a mask that goes with them to
 * the class's synthetic constructor. The element indices, mask bits and childSerializers entries
 * all follow the same order, so reordering one means reordering all of them.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorUpdateArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated("This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object SqlEditorUpdateArgumentsSerializer : GeneratedSerializer<SqlEditorUpdateArguments> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorUpdateArguments", this, 4).apply {
            addElement("projectId", isOptional = false)
            // Each pushAnnotation attaches to the element just added, so these descriptions belong
            // to projectId and diagram, and name and text carry none.
            pushAnnotation(AiToolDescriptionImpl6("The project's id from project_list_open"))
            addElement("diagram", isOptional = false)
            pushAnnotation(AiToolDescriptionImpl6("The diagram's name, or its path \"Folder / Name\" where names repeat"))
            addElement("name", isOptional = false)
            addElement("text", isOptional = false)
            pushClassAnnotation(AiToolModelToken())
        }

    public fun encodeValue(encoder: Encoder, value: SqlEditorUpdateArguments) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        SqlEditorUpdateArguments.`write$Self`(value, output, desc)
        output.endStructure(desc)
    }

    public fun decodeValue(decoder: Decoder): SqlEditorUpdateArguments {
        var projectId: String? = null
        var diagram: String? = null
        var name: String? = null
        var text: String? = null
        // Bit mask of the elements that were read
        var seen = 0

        val desc = descriptor
        val input = decoder.beginStructure(desc)
        var shouldContinue = true

        // Sequential formats deliver all four elements in index order, so no index lookup is done.
        if (input.decodeSequentially()) {
            projectId = input.decodeStringElement(desc, 0)
            seen = seen or 1
            diagram = input.decodeStringElement(desc, 1)
            seen = seen or 2
            name = input.decodeStringElement(desc, 2)
            seen = seen or 4
            text = input.decodeStringElement(desc, 3)
            seen = seen or 8
        } else {
            while (shouldContinue) {
                // Elements may arrive in any order; the loop ends at -1 and rejects any index
                // above 3 with UnknownFieldException.
                val index = input.decodeElementIndex(desc)
                when (index) {
                    -1 -> shouldContinue = false
                    0 -> {
                        projectId = input.decodeStringElement(desc, 0)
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
                        text = input.decodeStringElement(desc, 3)
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        input.endStructure(desc)
        // Bits 1, 2, 4 and 8 stand for the four elements, so a full read gives 15 and input
        // without text gives 7.
        return SqlEditorUpdateArguments(seen, projectId, diagram, name, text, null)
    }

    /**
     * One StringSerializer per element, in the descriptor's index order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        StringSerializer, StringSerializer, StringSerializer, StringSerializer
    )

    override fun serialize(encoder: Encoder, value: SqlEditorUpdateArguments) = encodeValue(encoder, value)

    override fun deserialize(decoder: Decoder): SqlEditorUpdateArguments = decodeValue(decoder)
}

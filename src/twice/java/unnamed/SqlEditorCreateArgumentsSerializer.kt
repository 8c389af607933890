/*
 * Turns SqlEditorCreateArguments into and out of kotlinx.serialization formats, in the same way as
 * the OpenSqlEditor serializer: a descriptor, writing through SqlEditorCreateArguments.write, and
 * reading into locals plus a bit mask. Of its four elements, projectId, diagram and text are
 * required, while name is optional and may be null.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorCreateArguments
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object SqlEditorCreateArgumentsSerializer : GeneratedSerializer<SqlEditorCreateArguments> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorCreateArguments", this, 4).apply {
            // Each pushAnnotation describes the element added just before it, so projectId,
            // diagram and name carry descriptions and text carries none.
            addElement("projectId", false)
            pushAnnotation(AiToolDescriptionImpl5("The project's id from project_list_open"))
            addElement("diagram", false)
            pushAnnotation(AiToolDescriptionImpl5("The diagram's name, or its path \"Folder / Name\" where names repeat"))
            addElement("text", false)
            // The true flag marks name optional, so an input may leave it out.
            addElement("name", true)
            pushAnnotation(AiToolDescriptionImpl5("\"AI\" by default; a taken name gets a number"))
            pushClassAnnotation(SqlEditorCreateArgumentsClassAnnotation())
        }

    fun write(encoder: Encoder, arguments: SqlEditorCreateArguments) {
        val output = encoder.beginStructure(descriptor)
        SqlEditorCreateArguments.write(arguments, output, descriptor)
        output.endStructure(descriptor)
    }

    fun read(decoder: Decoder): SqlEditorCreateArguments {
        // Bit mask of the decoded elements; the constructor uses it for missing fields and defaults.
        var seen = 0
        var projectId: String? = null
        var diagram: String? = null
        var text: String? = null
        var name: String? = null
        val input = decoder.beginStructure(descriptor)
        // Sequential formats supply every element, name included, so this branch reads all four in
        // order.
        if (input.decodeSequentially()) {
            projectId = input.decodeStringElement(descriptor, 0)
            seen = seen or 1
            diagram = input.decodeStringElement(descriptor, 1)
            seen = seen or 2
            text = input.decodeStringElement(descriptor, 2)
            seen = seen or 4
            // Passes the current name, still null, as the previous value; the element is decoded
            // as nullable, so an explicit null is accepted.
            name = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), name)
            seen = seen or 8
        } else {
            var continueDecoding = true
            while (continueDecoding) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> continueDecoding = false
                    0 -> {
                        projectId = input.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        diagram = input.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        text = input.decodeStringElement(descriptor, 2)
                        seen = seen or 4
                    }
                    // If the input has no name element, this branch never runs and bit 8 stays
                    // clear.
                    3 -> {
                        name = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), name)
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // For input with only projectId, diagram and text the mask is 7; with name as well, even
        // as null, it is 15.
        return SqlEditorCreateArguments(seen, projectId, diagram, text, name, null)
    }

    /**
     * The serializers follow index order; only the last one, for name, is wrapped as nullable,
     * matching the nullable decoding at index 3.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer().nullable,
    )

    override fun serialize(encoder: Encoder, value: SqlEditorCreateArguments) = SqlEditorCreateArgumentsSerializer.write(encoder, value)

    override fun deserialize(decoder: Decoder): SqlEditorCreateArguments = SqlEditorCreateArgumentsSerializer.read(decoder)
}

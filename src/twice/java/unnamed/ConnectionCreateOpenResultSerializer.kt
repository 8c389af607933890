/*
 * Converts ConnectionCreateOpenResult to and from kotlinx.serialization encoders and decoders as a
 * structure of five elements: dataNotice, saved, id, name and aiAccess. The descriptor fixes their
 * names, index order and optionality, and it carries the ToolDescription texts and the ToolSchema
 * class annotation. serialize leaves the element writing to the class's write$Self. deserialize
 * reads the elements either in order or by index and keeps a bitmask of the ones it read.
 * childSerializers gives the element serializers in the same index order.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.connection.ConnectionCreateOpenResult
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

@OptIn(InternalSerializationApi::class)
object ConnectionCreateOpenResultSerializer : GeneratedSerializer<ConnectionCreateOpenResult> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.database.connection.ConnectionCreateOpenResult",
            this,
            5,
        ).apply {
            // The second addElement argument marks the element as optional; only saved is
            // required.
            addElement("dataNotice", true)
            addElement("saved", false)
            // pushAnnotation attaches to the element added just before it, so this text describes
            // saved, and dataNotice carries no description.
            pushAnnotation(ToolDescription("False where the user cancelled; nothing was saved then"))
            addElement("id", true)
            pushAnnotation(ToolDescription("The id that the database tools take as connectionId; absent where the user cancelled, and where the AI may not use the saved connection"))
            addElement("name", true)
            pushAnnotation(ToolDescription("The name as saved, which the user may have changed; absent where the user cancelled, and where the AI may not use the saved connection"))
            addElement("aiAccess", true)
            pushAnnotation(ToolDescription("Whether the AI may use the saved connection, which needs the user to turn AI access on in the dialog; absent where the user cancelled. Where false, tell the user: To give the AI a database, the user ticks \"Allow AI tools to access this database connection\" in that connection's dialog, on the Access and Model tab."))
            pushClassAnnotation(ToolSchema())
        }

    override fun serialize(encoder: Encoder, value: ConnectionCreateOpenResult) {
        val composite = encoder.beginStructure(descriptor)
        // write$Self does the element writing; this method only opens and closes the structure
        // around it.
        ConnectionCreateOpenResult.`write$Self`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ConnectionCreateOpenResult {
        var reading = true
        // Bit i of seen marks element i as read.
        var seen = 0
        var dataNotice: String? = null
        var saved = false
        var id: String? = null
        var name: String? = null
        var aiAccess: Boolean? = null
        val composite = decoder.beginStructure(descriptor)
        // Formats that promise every element in index order take this branch and read all five
        // once, so seen ends at 1|2|4|8|0x10 = 0x1F.
        if (composite.decodeSequentially()) {
            dataNotice = composite.decodeStringElement(descriptor, 0)
            seen = seen or 1
            saved = composite.decodeBooleanElement(descriptor, 1)
            seen = seen or 2
            id = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), id)
            seen = seen or 4
            name = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), name)
            seen = seen or 8
            aiAccess = composite.decodeNullableSerializableElement(descriptor, 4, Boolean.serializer(), aiAccess)
            seen = seen or 0x10
        } else {
            while (reading) {
                // Otherwise elements may come in any order or be absent: input holding only
                // saved=true leaves seen at 2 and the other four values null.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        dataNotice = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        saved = composite.decodeBooleanElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        id = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), id)
                        seen = seen or 4
                    }
                    3 -> {
                        name = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), name)
                        seen = seen or 8
                    }
                    4 -> {
                        aiAccess = composite.decodeNullableSerializableElement(descriptor, 4, Boolean.serializer(), aiAccess)
                        seen = seen or 0x10
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // The seen mask comes before the values, in element order, so the constructor learns which
        // elements the input held.
        return ConnectionCreateOpenResult(seen, dataNotice, saved, id, name, aiAccess, null)
    }

    /**
     * The indices match the descriptor; id, name and aiAccess are wrapped in nullable because null
     * is a value they can hold, while dataNotice, though optional, is a plain String.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            Boolean.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            Boolean.serializer().nullable,
        )
}

/*
 * Serializes and deserializes GroupDeleteResult: an optional dataNotice string, a required group
 * name and a required list of table names. Writing is delegated to the class's write function.
 * Reading takes the list's serializer from the class's childSerializers array, then picks between
 * two constructor calls depending on whether dataNotice arrived.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupDeleteResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object GroupDeleteResultSerializer : GeneratedSerializer<GroupDeleteResult> {
    /**
     * true makes dataNotice optional, so input may omit it. Only tables gets a description,
     * because pushAnnotation attaches to the most recently added element.
     */
    public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.group.GroupDeleteResult", this, 3).apply { addElement("dataNotice", true)
    addElement("group", false)
    addElement("tables", false)
    pushAnnotation(AiToolDescriptionImpl51(value = "Its tables, which stay on the diagram"))
    pushClassAnnotation(ToolSchemaAnnotation2()) }
    public override fun serialize(encoder: Encoder, `value`: GroupDeleteResult): Unit {
        val output = encoder.beginStructure(descriptor)
        GroupDeleteResult.write(`value`, output, descriptor)
        output.endStructure(descriptor)
    }

    /**
     * Entry 2 of the class's own serializer array is read through value, so the list serializer
     * comes from the same source that decoding uses.
     */
    public override fun childSerializers(): Array<KSerializer<*>> {
        val elementSerializers = GroupDeleteResult.childSerializers()
        return arrayOf(String.serializer(), String.serializer(), elementSerializers[2].value)
    }

    public override fun deserialize(decoder: Decoder): GroupDeleteResult {
        var dataNotice: String? = null
        var group: String? = null
        var tables: List<String>? = null
        val input = decoder.beginStructure(descriptor)
        // It is looked up once before decoding, so both modes below share it.
        val elementSerializers = GroupDeleteResult.childSerializers()
        if (input.decodeSequentially()) {
            // In sequential mode dataNotice is read as a string like the others, so on this path
            // it is never left null.
            dataNotice = input.decodeStringElement(descriptor, 0)
            group = input.decodeStringElement(descriptor, 1)
            tables = input.decodeSerializableElement(descriptor, 2, elementSerializers[2].value as DeserializationStrategy<List<String>>, tables)
        } else {
            while(true) {
                when(val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> dataNotice = input.decodeStringElement(descriptor, 0)
                    1 -> group = input.decodeStringElement(descriptor, 1)
                    // The current tables value, null the first time, is passed as the previous
                    // value to decodeSerializableElement.
                    2 -> tables = input.decodeSerializableElement(descriptor, 2, elementSerializers[2].value as DeserializationStrategy<List<String>>, tables)
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // A missing dataNotice keeps the class's default.
        return if (dataNotice == null) GroupDeleteResult(group = group!!, tables = tables!!)
        else GroupDeleteResult(dataNotice = dataNotice, group = group!!, tables = tables!!)
    }
}

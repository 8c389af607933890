/*
 * Converts TableListEntry to and from kotlinx.serialization formats using three elements: name,
 * comment and columns. name and columns are required, and comment is optional and may be null.
 * Writing goes through the model's write$Self. Reading sets one mask bit per field seen and passes
 * the mask to the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.TableListEntry
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object TableListEntrySerializer : GeneratedSerializer<TableListEntry> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.TableListEntry", this, 3).also {
        it.addElement("name", false)
        it.addElement("comment", true)
        // Attaches to comment, the element just added, and matches the truncation the tool applies
        // before building entries.
        it.pushAnnotation(ToolDescriptionAnnotation8(value = "Cut at 200 characters"))
        it.addElement("columns", false)
        it.pushClassAnnotation(AiToolModelMarkerDune())
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The nullable wrapper lets comment be written and read as an explicit null.
        return arrayOf(
            StringSerializer, StringSerializer.nullable, IntSerializer
        )
    }

    override fun serialize(encoder: Encoder, value: TableListEntry) {
        val serialDesc: SerialDescriptor = descriptor
        val output: CompositeEncoder = encoder.beginStructure(serialDesc)
        TableListEntry.`write$Self`(value, output, serialDesc)
        output.endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): TableListEntry {
        // Bit 1 is name, 2 is comment and 4 is columns. An entry read with all three fields gives
        // 7, and one without comment gives 5.
        var seenBits1 = 0
        val serialDesc: SerialDescriptor = descriptor
        val input: CompositeDecoder = decoder.beginStructure(serialDesc)
        var name: String? = null
        var comment: String? = null
        var columns: Int = 0
        var done = true
        if (input.decodeSequentially()) {
            name = input.decodeStringElement(serialDesc, 0)
            seenBits1 = seenBits1 or 1
            // The current comment is passed as the previous value, and a null in the input is
            // accepted rather than rejected.
            comment = input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer, comment)
            seenBits1 = seenBits1 or 2
            columns = input.decodeIntElement(serialDesc, 2)
            seenBits1 = seenBits1 or 4
        } else {
            // Loops until -1; unknown indices throw UnknownFieldException, and missing fields
            // simply leave their bit clear.
            while (done) {
                when (val index1: Int = input.decodeElementIndex(serialDesc)) {
                    -1 -> done = false
                    0 -> {
                        name = input.decodeStringElement(serialDesc, 0)
                        seenBits1 = seenBits1 or 1
                    }
                    1 -> {
                        comment = input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer, comment)
                        seenBits1 = seenBits1 or 2
                    }
                    2 -> {
                        columns = input.decodeIntElement(serialDesc, 2)
                        seenBits1 = seenBits1 or 4
                    }
                    else -> throw UnknownFieldException(index1)
                }
            }
        }
        input.endStructure(serialDesc)
        // The constructor receives the mask together with the raw values, including the zero
        // placeholder for columns when bit 4 is clear.
        return TableListEntry(seenBits1, name, comment, columns, null)
    }
}

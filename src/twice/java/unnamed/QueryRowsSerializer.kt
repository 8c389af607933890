/*
 * Converts QueryRows to and from a kotlinx.serialization structure with six fields: an optional
 * dataNotice; the required columns, rows and moreRowsExist; and the optional stoppedAtSizeCap and
 * truncatedCells. The descriptor's element order sets the index of each field. That index is
 * shared by childSerializers, the decoding branches, and QueryRows.writeSelf, which writes the
 * fields inside one structure. Decoding puts each field into a local and sets one bit of seen0 per
 * field read. It then passes the locals and the mask to QueryRows' constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.read.QueryRows
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/** Serializer for [QueryRows]. */
internal object QueryRowsSerializer : GeneratedSerializer<QueryRows> {
    /**
     * Element order is dataNotice 0, columns 1, rows 2, moreRowsExist 3, stoppedAtSizeCap 4,
     * truncatedCells 5; reordering these changes every index and bit used below.
     */
    override val descriptor: SerialDescriptor =
        object : PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.database.read.QueryRows", this, 6) {
            init {
                addElement("dataNotice", isOptional = true)
                addElement("columns", isOptional = false)
                addElement("rows", isOptional = false)
                // Each description is pushed right after the element it describes, so moving one
                // addElement call moves its description to another field.
                pushAnnotation(ToolDescriptionAnnotation21("Each row's values in the order of columns, as text; null for NULL, <binary> for binary"))
                addElement("moreRowsExist", isOptional = false)
                pushAnnotation(ToolDescriptionAnnotation21("Whether rows beyond those answered exist"))
                addElement("stoppedAtSizeCap", isOptional = true)
                pushAnnotation(ToolDescriptionAnnotation21("Whether the answer stopped early to stay within its size cap"))
                addElement("truncatedCells", isOptional = true)
                pushAnnotation(ToolDescriptionAnnotation21("How many values were cut short to fit the size caps"))
                pushClassAnnotation(AiToolModelNote2())
            }
        }


    override fun serialize(encoder: Encoder, value: QueryRows) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // Field writing is left to QueryRows.writeSelf, which works on the structure opened here.
        QueryRows.writeSelf(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * Columns and rows take their list serializers from QueryRows' own lazily built table, so both
     * directions use the same ones.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        QueryRows.childSerializers[1].value,
        QueryRows.childSerializers[2].value,
        BooleanSerializer,
        BooleanSerializer,
        IntSerializer
    )

    /**
     * seen0 has one bit per element index. For example, input holding only columns, rows and
     * moreRowsExist gives 0b1110, which is 14.
     */
    override fun deserialize(decoder: Decoder): QueryRows {
        var seen0 = 0
        var local0: String? = null
        var local1: List<String>? = null
        var local2: List<List<String?>>? = null
        // These starting values only fill the locals; for fields never read, the constructor
        // supplies the defaults.
        var local3 = false
        var local4 = false
        var local5 = 0

        val decoder2 = decoder.beginStructure(descriptor)
        var index: Int
        // In sequential mode all six elements are read in index order, so seen0 ends at 0b111111,
        // which is 63.
        if (decoder2.decodeSequentially()) {
            local0 = decoder2.decodeStringElement(descriptor, 0)
            seen0 = 0b1
            local1 = decoder2.decodeSerializableElement(descriptor, 1, QueryRows.childSerializers[1].value, local1)
            seen0 = seen0 or 0b10
            local2 = decoder2.decodeSerializableElement(descriptor, 2, QueryRows.childSerializers[2].value, local2)
            seen0 = seen0 or 0b100
            local3 = decoder2.decodeBooleanElement(descriptor, 3)
            seen0 = seen0 or 0b1000
            local4 = decoder2.decodeBooleanElement(descriptor, 4)
            seen0 = seen0 or 0b10000
            local5 = decoder2.decodeIntElement(descriptor, 5)
            seen0 = seen0 or 0b100000
        } else {
            while (true) {
                index = decoder2.decodeElementIndex(descriptor)
                // -1 marks the end of the structure's elements.
                if (index == -1) break
                when (index) {
                    0 -> {
                        local0 = decoder2.decodeStringElement(descriptor, 0)
                        seen0 = seen0 or 0b1
                    }

                    1 -> {
                        // The value read so far is passed in, so a repeated field is decoded with
                        // the earlier value available.
                        local1 = decoder2.decodeSerializableElement(descriptor, 1, QueryRows.childSerializers[1].value, local1)
                        seen0 = seen0 or 0b10
                    }

                    2 -> {
                        local2 = decoder2.decodeSerializableElement(descriptor, 2, QueryRows.childSerializers[2].value, local2)
                        seen0 = seen0 or 0b100
                    }

                    3 -> {
                        local3 = decoder2.decodeBooleanElement(descriptor, 3)
                        seen0 = seen0 or 0b1000
                    }

                    4 -> {
                        local4 = decoder2.decodeBooleanElement(descriptor, 4)
                        seen0 = seen0 or 0b10000
                    }

                    5 -> {
                        local5 = decoder2.decodeIntElement(descriptor, 5)
                        seen0 = seen0 or 0b100000
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure must follow the last element read, or the decoder is left inside this
        // object.
        decoder2.endStructure(descriptor)

        // The serialization constructor checks the required fields against seen0 and fills in the defaults.
        return QueryRows(seen0, local0, local1, local2, local3, local4, local5, null)
    }


}

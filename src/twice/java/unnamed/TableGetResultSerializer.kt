/*
 * Converts TableGetResult, a list of TableGetEntry values plus optional detail, missing and
 * leftOut lists, to and from kotlinx.serialization formats as a structure of five indexed
 * elements. It follows the same scheme as TableGetEntrySerializer. write wraps
 * TableGetResult.writeSelf in one structure, and read collects elements and a presence mask before
 * calling the TableGetResult constructor. Each tables element is handled by the serializer that
 * TableGetResult.getChildSerializers supplies at index 2.
 */
package unnamed

import com.alravia.dbschema.ai.domain.target.list.Detail
import com.alravia.dbschema.ai.domain.tool.model.read.TableGetEntry
import com.alravia.dbschema.ai.domain.tool.model.read.TableGetResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Singleton serializer, and the object that TableGetResultCompanion.serializer() returns.
 */
public object TableGetResultSerializer : GeneratedSerializer<TableGetResult> {
    /**
     * Elements get indices 0 to 4 in the order added, and tables is the only one passed false for
     * optional. Each pushAnnotation describes the element added just before it.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.TableGetResult", this, 5).apply {
        addElement("dataNotice", true)
        addElement("detail", true)
        // This description belongs to detail.
        pushAnnotation(ArgumentDescriptionAnnotation(argDesc="SUMMARY where the entries hold only what a summary keeps; absent for a full answer"))
        addElement("tables", false)
        pushAnnotation(ArgumentDescriptionAnnotation(argDesc="In the order given"))
        addElement("missing", true)
        pushAnnotation(ArgumentDescriptionAnnotation(argDesc="The names that no table, view or materialized view of the schema has"))
        addElement("leftOut", true)
        // This describes leftOut; the 60000 figure appears only inside this description text.
        pushAnnotation(ArgumentDescriptionAnnotation(argDesc="Found, but past the answer's cap of 60000 characters; ask for them in another call"))
        this.pushClassAnnotation(AiToolModelMarkerGrove())
    }
    public fun write(encoder: Encoder, self: TableGetResult) {
        val fd = this.descriptor
        val output: CompositeEncoder = encoder.beginStructure(fd)
        TableGetResult.writeSelf(self, output, fd)
        output.endStructure(fd)
    }
    /**
     * Decodes either sequentially or by index, then builds the result from the collected values
     * and mask.
     */
    public fun read(decoder: Decoder): TableGetResult {
        val fd = descriptor
        val lazyDescriptors = TableGetResult.getChildSerializers()
        val input: CompositeDecoder = decoder.beginStructure(fd)
        // Bit i is set once element i has been read
        var seen = 0
        var dataNotice: String? = null
        var detail: Detail? = null
        var tables: List<TableGetEntry?>? = null
        var missing: List<String?>? = null
        var leftOut: List<String?>? = null
        // On the sequential path all five elements are read in order, and the mask becomes 0x1F,
        // the low five bits.
        if (input.decodeSequentially()) {
            dataNotice = input.decodeStringElement(fd, 0)
            detail = input.decodeNullableSerializableElement(fd, 1, lazyDescriptors[1].value, detail)
            tables = input.decodeSerializableElement(fd, 2, lazyDescriptors[2].value, tables)
            missing = input.decodeNullableSerializableElement(fd, 3, lazyDescriptors[3].value, missing)
            leftOut = input.decodeNullableSerializableElement(fd, 4, lazyDescriptors[4].value, leftOut)
            // Every element was read
            seen = 0x1F
        } else {
            // Each index found sets bit 1 shl index, so missing at 3 sets 0x8. Reading -1 stops
            // the loop, and any index above 4 throws UnknownFieldException.
            while (true) {
                val idx = input.decodeElementIndex(fd)
                when (idx) {
                    -1 -> break
                    0 -> { dataNotice = input.decodeStringElement(fd, 0); seen = seen or 0x1 }
                    1 -> { detail = input.decodeNullableSerializableElement(fd, 1, lazyDescriptors[1].value, detail); seen = seen or 0x2 }
                    2 -> { tables = input.decodeSerializableElement(fd, 2, lazyDescriptors[2].value, tables); seen = seen or 0x4 }
                    3 -> { missing = input.decodeNullableSerializableElement(fd, 3, lazyDescriptors[3].value, missing); seen = seen or 0x8 }
                    4 -> { leftOut = input.decodeNullableSerializableElement(fd, 4, lazyDescriptors[4].value, leftOut); seen = seen or 0x10 }
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        input.endStructure(fd)
        // The mask comes first, then the five values in index order, then a trailing null.
        return TableGetResult(seen, dataNotice, detail, tables, missing, leftOut, null)
    }
    /**
     * Returns one serializer per element, in index order. Entries 1, 3 and 4 are wrapped nullable,
     * while dataNotice and tables are not.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazyDescriptors = TableGetResult.getChildSerializers()
        return arrayOf(
            StringSerializer,
            lazyDescriptors[1].value.nullable,
            lazyDescriptors[2].value,
            lazyDescriptors[3].value.nullable,
            lazyDescriptors[4].value.nullable
        )
    }
    override fun serialize(encoder: Encoder, value: TableGetResult) {
        return write(encoder, value)
    }
    override fun deserialize(decoder: Decoder): TableGetResult {
        return read(decoder)
    }
}

/*
 * Writes and reads DiagramGroupBox with kotlinx.serialization as a structure of seven required
 * elements: name, x, y, width, height, color and the list of table names. serialize and
 * deserialize only forward to encodeBox and decodeBox. Encoding hands the field writes to
 * DiagramGroupBox.writeSelf between beginStructure and endStructure. Decoding reads the elements
 * either in index order or by index as the format returns them. It records each one in a bit mask
 * and passes the mask with the values to DiagramGroupBox's constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramGroupBox
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object DiagramGroupBoxSerializer : GeneratedSerializer<DiagramGroupBox> {
    /**
     * Element indices 0 to 6 follow the addElement order and must match the indices used by
     * decodeBox, childSerializers and writeSelf; false marks each element as not optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramGroupBox",
        this,
        7
    ).apply {
        addElement("name", false)
        addElement("x", false)
        addElement("y", false)
        addElement("width", false)
        addElement("height", false)
        addElement("color", false)
        addElement("tables", false)
        // Attaches an AiToolModelAnnotation16 instance to the descriptor's class annotations.
        pushClassAnnotation(AiToolModelAnnotation16())
    }

    fun encodeBox(encoder: Encoder, box: DiagramGroupBox) {
        val cresult = encoder.beginStructure(descriptor)
        DiagramGroupBox.writeSelf(box, cresult, descriptor)
        cresult.endStructure(descriptor)
    }

    fun decodeBox(decoder: Decoder): DiagramGroupBox {
        val decode = descriptor
        var flag: Boolean = true
        // bit mask of the elements read, checked by the deserialization constructor
        var seen: Int = 0
        var label: String? = null
        var x: Int = 0
        var y: Int = 0
        var width: Int = 0
        var height: Int = 0
        var color: String? = null
        var tables: List<String>? = null
        val cresult = decoder.beginStructure(decode)
        // Only entry 6, the list serializer, is used here, read through value.
        val caseVal = DiagramGroupBox.getChildSerializers()
        // When the format promises every element in index order, each is read once without asking
        // decodeElementIndex.
        if (cresult.decodeSequentially()) {
            label = cresult.decodeStringElement(decode, 0)
            // Each bit is 1 shl the element index; reading all seven gives 0x7F, and reading only
            // name, x and color gives 0x23.
            seen = seen or 1
            x = cresult.decodeIntElement(decode, 1)
            seen = seen or 2
            y = cresult.decodeIntElement(decode, 2)
            seen = seen or 4
            width = cresult.decodeIntElement(decode, 3)
            seen = seen or 8
            height = cresult.decodeIntElement(decode, 4)
            seen = seen or 0x10
            color = cresult.decodeStringElement(decode, 5)
            seen = seen or 0x20
            // tables, still null here, is passed as the previous value.
            tables = cresult.decodeSerializableElement(decode, 6, caseVal[6].value as DeserializationStrategy<List<String>>, tables)
            seen = seen or 0x40
        } else {
            // decodeElementIndex returns -1 when the structure ends; an index outside 0 to 6
            // throws UnknownFieldException, and a repeated element overwrites its earlier value.
            while (flag) {
                when (val index = cresult.decodeElementIndex(decode)) {
                    -1 -> flag = false
                    0 -> {
                        label = cresult.decodeStringElement(decode, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        x = cresult.decodeIntElement(decode, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        y = cresult.decodeIntElement(decode, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        width = cresult.decodeIntElement(decode, 3)
                        seen = seen or 8
                    }
                    4 -> {
                        height = cresult.decodeIntElement(decode, 4)
                        seen = seen or 0x10
                    }
                    5 -> {
                        color = cresult.decodeStringElement(decode, 5)
                        seen = seen or 0x20
                    }
                    6 -> {
                        tables = cresult.decodeSerializableElement(decode, 6, caseVal[6].value as DeserializationStrategy<List<String>>, tables)
                        seen = seen or 0x40
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        cresult.endStructure(decode)
        // Elements never read keep 0 or null here; the mask goes first and null fills the last
        // parameter.
        return DiagramGroupBox(seen, label, x, y, width, height, color, tables, null)
    }

    /**
     * The order matches the descriptor indices; the list serializer comes from DiagramGroupBox's
     * own array at index 6.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializer = DiagramGroupBox.getChildSerializers()
        return arrayOf(StringSerializer, IntSerializer, IntSerializer, IntSerializer, IntSerializer, StringSerializer, serializer[6].value)
    }

    override fun serialize(encoder: Encoder, value: DiagramGroupBox) {
        encodeBox(encoder, value)
    }

    override fun deserialize(decoder: Decoder): DiagramGroupBox {
        return decodeBox(decoder)
    }
}

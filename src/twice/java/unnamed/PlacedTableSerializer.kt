/*
 * Converts PlacedTable, a table name with integer x, y, width and height, to and from serialized
 * form through kotlinx.serialization. The descriptor marks all five elements as required and
 * carries a PlacedTableSchema class annotation. Encoding hands the field writing to
 * PlacedTable.write. Decoding fills locals, tracks in a bit mask which elements arrived, and
 * passes the mask and values to the class's constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.PlacedTable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object PlacedTableSerializer : GeneratedSerializer<PlacedTable> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.content.PlacedTable", this, 5).apply {
        addElement("table", false)
        addElement("x", false)
        addElement("y", false)
        addElement("width", false)
        addElement("height", false)
        // This class-level annotation is attached to the descriptor as a whole, not to any
        // element.
        pushClassAnnotation(PlacedTableSchema())
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // There is one serializer per element in index order: a string for table, then four ints.
        return arrayOf<KSerializer<*>>(StringSerializer, IntSerializer, IntSerializer, IntSerializer, IntSerializer)
    }

    override fun serialize(
        encoder: Encoder,
        value: PlacedTable
    ) {
        encode(encoder, value)
    }

    override fun deserialize(decoder: Decoder): PlacedTable {
        return decode(decoder)
    }

    fun encode(encoder: Encoder, value: PlacedTable) {
        val compositeOutput = encoder.beginStructure(descriptor)
        PlacedTable.write(value, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    fun decode(decoder: Decoder): PlacedTable {
        // Bit i is set once element i has been read.
        var `seen-0`: Int = 0
        var table: String?
        var x: Int
        var y: Int
        var width: Int
        var height: Int
        // The ints start at 0, which is also a valid coordinate or size, so only the mask can tell
        // a 0 that was read from a field that is missing.
        table = null
        x = 0
        y = 0
        width = 0
        height = 0
        val composite = decoder.beginStructure(descriptor)
        // Sequential mode reads all five elements in order and sets every bit, giving mask 31.
        if (composite.decodeSequentially()) {
            table = composite.decodeStringElement(descriptor, 0)
            `seen-0` = `seen-0` or 1
            x = composite.decodeIntElement(descriptor, 1)
            `seen-0` = `seen-0` or 2
            y = composite.decodeIntElement(descriptor, 2)
            `seen-0` = `seen-0` or 4
            width = composite.decodeIntElement(descriptor, 3)
            `seen-0` = `seen-0` or 8
            height = composite.decodeIntElement(descriptor, 4)
            `seen-0` = `seen-0` or 16
        } else {
            var explicitCoercion: Boolean = true
            while (explicitCoercion) {
                // Here elements may arrive in any order; -1 ends the loop, and any index outside
                // 0..4 throws UnknownFieldException.
                when (val elementIndex = composite.decodeElementIndex(descriptor)) {
                    -1 -> {
                        explicitCoercion = false
                    }
                    0 -> {
                        table = composite.decodeStringElement(descriptor, 0)
                        `seen-0` = `seen-0` or 1
                    }
                    1 -> {
                        x = composite.decodeIntElement(descriptor, 1)
                        `seen-0` = `seen-0` or 2
                    }
                    2 -> {
                        y = composite.decodeIntElement(descriptor, 2)
                        `seen-0` = `seen-0` or 4
                    }
                    3 -> {
                        width = composite.decodeIntElement(descriptor, 3)
                        `seen-0` = `seen-0` or 8
                    }
                    4 -> {
                        height = composite.decodeIntElement(descriptor, 4)
                        `seen-0` = `seen-0` or 16
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        composite.endStructure(descriptor)
        // For example, input with table, x = 10 and y = 20 gives mask 1 or 2 or 4 = 7 and leaves
        // width and height at 0. The constructor gets the mask, so it can see that bits 8 and 16
        // are unset.
        return PlacedTable(`seen-0`, table, x, y, width, height, null)
    }
}

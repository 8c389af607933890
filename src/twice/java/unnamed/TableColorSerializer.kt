/*
 * Converts TableColor, made of a schema name, a table name and a colour string, to and from
 * serialized form through kotlinx.serialization. All three elements are required strings. Encoding
 * hands the field writing to TableColor.write. Decoding reads the strings into locals, sets one
 * bit per element read, and passes the mask and values to the class's constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.TableColor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object TableColorSerializer : GeneratedSerializer<TableColor> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.content.TableColor", this, 3).apply {
        addElement("schema", false)
        addElement("table", false)
        addElement("color", false)
        // This follows addElement("color"), so the "#rrggbb" format description belongs to color
        // only; nothing here checks that a decoded colour matches that format.
        pushAnnotation(AiToolDescriptionImpl47("#rrggbb"))
        // This class-level annotation applies to the descriptor as a whole.
        pushClassAnnotation(AiToolObject())
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(StringSerializer, StringSerializer, StringSerializer)
    }

    override fun serialize(
        encoder: Encoder,
        value: TableColor
    ) {
        encode(encoder, value)
    }

    override fun deserialize(decoder: Decoder): TableColor {
        return decode(decoder)
    }

    fun encode(encoder: Encoder, value: TableColor) {
        val compositeOutput = encoder.beginStructure(descriptor)
        TableColor.write(value, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    fun decode(decoder: Decoder): TableColor {
        // Bit i is set once element i has been read.
        var `seen-0`: Int = 0
        var schema: String?
        var table: String?
        var color: String?
        schema = null
        table = null
        color = null
        val composite = decoder.beginStructure(descriptor)
        // Sequential mode reads schema, table and color in index order, giving mask 7.
        if (composite.decodeSequentially()) {
            schema = composite.decodeStringElement(descriptor, 0)
            `seen-0` = `seen-0` or 1
            table = composite.decodeStringElement(descriptor, 1)
            `seen-0` = `seen-0` or 2
            color = composite.decodeStringElement(descriptor, 2)
            `seen-0` = `seen-0` or 4
        } else {
            var explicitCoercion: Boolean = true
            while (explicitCoercion) {
                // -1 ends the loop, and any index beyond 2 throws UnknownFieldException.
                when (val elementIndex = composite.decodeElementIndex(descriptor)) {
                    -1 -> {
                        explicitCoercion = false
                    }
                    0 -> {
                        schema = composite.decodeStringElement(descriptor, 0)
                        `seen-0` = `seen-0` or 1
                    }
                    1 -> {
                        table = composite.decodeStringElement(descriptor, 1)
                        `seen-0` = `seen-0` or 2
                    }
                    2 -> {
                        color = composite.decodeStringElement(descriptor, 2)
                        `seen-0` = `seen-0` or 4
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        composite.endStructure(descriptor)
        // For example, input without color gives mask 1 or 2 = 3 with color null; the mask lets
        // the constructor see which required field is absent.
        return TableColor(`seen-0`, schema, table, color, null)
    }
}

/*
 * Encodes and decodes SelectedItem with kotlinx.serialization as five string elements in fixed
 * order: kind, schema, table, name and text. kind and name are required and read as plain strings,
 * while schema, table and text are optional and read through the nullable string path. Each
 * pushAnnotation attaches a description to the element added just before it, and the class marker
 * goes on the whole descriptor. Decoding records every element read in a bit mask that goes to the
 * constructor with the values.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.SelectedItem
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object SelectedItemSerializer : GeneratedSerializer<SelectedItem> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.SelectedItem", this, 5).apply {
        addElement("kind", false)
        pushAnnotation(ToolDescriptionAnnotation9("Such as Table, Column, Foreign Key or Callout"))
        // schema gets no description, because the next pushAnnotation follows the table element.
        addElement("schema", true)
        addElement("table", true)
        pushAnnotation(ToolDescriptionAnnotation9("The table or view that holds the item"))
        addElement("name", false)
        pushAnnotation(ToolDescriptionAnnotation9("A sub-column is named by its path, such as address.city"))
        addElement("text", true)
        pushAnnotation(ToolDescriptionAnnotation9("The text of a callout"))
        pushClassAnnotation(AiToolModelMarkerFern())
    }

    fun writeItem(encoder: Encoder, item: SelectedItem) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        SelectedItem.writeSelf(item, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * Reads a SelectedItem from any decoder, taking either the sequential path or the index-driven
     * path.
     */
    fun readItem(decoder: Decoder): SelectedItem {
        var decoding = true
        // bit i is set once element i has been read
        var seenFields = 0
        var kind: String? = null
        var schema: String? = null
        var table: String? = null
        var name: String? = null
        var text: String? = null
        val compositeDecoder = decoder.beginStructure(descriptor)
        if (compositeDecoder.decodeSequentially()) {
            kind = compositeDecoder.decodeStringElement(descriptor, 0)
            seenFields = seenFields or 1
            // Nullable elements take the current value as their previous value, which here is
            // still null.
            schema = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, StringSerializer, schema)
            seenFields = seenFields or 2
            table = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer, table)
            seenFields = seenFields or 4
            name = compositeDecoder.decodeStringElement(descriptor, 3)
            seenFields = seenFields or 8
            text = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, StringSerializer, text)
            // 0x10 is bit 4, for text; the five bits run 1, 2, 4, 8 and 0x10 by index.
            seenFields = seenFields or 0x10
        } else {
            while (decoding) {
                // Formats that decode out of order name each element by index until DECODE_DONE;
                // an index above 4 throws UnknownFieldException.
                val index = compositeDecoder.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        kind = compositeDecoder.decodeStringElement(descriptor, 0)
                        seenFields = seenFields or 1
                    }
                    1 -> {
                        schema = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, StringSerializer, schema)
                        seenFields = seenFields or 2
                    }
                    2 -> {
                        table = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer, table)
                        seenFields = seenFields or 4
                    }
                    3 -> {
                        name = compositeDecoder.decodeStringElement(descriptor, 3)
                        seenFields = seenFields or 8
                    }
                    4 -> {
                        text = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, StringSerializer, text)
                        seenFields = seenFields or 0x10
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Example: input with kind "Column", table "orders" and name "address.city" sets bits 1, 4
        // and 8, giving mask 13 and leaving schema and text null.
        return SelectedItem(seenFields, kind, schema, table, name, text, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The order must match the element indices in the descriptor: positions 0 and 3 are
        // non-null, and 1, 2 and 4 are nullable.
        return arrayOf(StringSerializer, StringSerializer.nullable, StringSerializer.nullable, StringSerializer, StringSerializer.nullable)
    }

    override fun serialize(encoder: Encoder, value: SelectedItem) {
        return writeItem(encoder, value)
    }

    override fun deserialize(decoder: Decoder): SelectedItem {
        return readItem(decoder)
    }

}

/*
 * Reads and writes ModelCheckEntry through kotlinx.serialization as a structure of three required
 * elements: id and title as strings, enabled as a boolean. Writing opens the structure, lets
 * ModelCheckEntry.write$Self emit the fields and closes it. Reading collects the fields in local
 * variables, sets one bit per field read, and passes that mask with the values to a
 * ModelCheckEntry constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckEntry
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ModelCheckEntrySerializer : GeneratedSerializer<ModelCheckEntry> {
    /**
     * Element order fixes the indexes 0, 1 and 2 used when decoding; false marks each element as
     * required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckEntry", this, 3).apply {
        addElement("id", false)
        addElement("title", false)
        addElement("enabled", false)
        // Attaches AiToolModelImpl as an annotation on the class itself.
        pushClassAnnotation(AiToolModelImpl())
    }

    /**
     * Must follow the descriptor's element order: two strings, then a boolean.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer, BooleanSerializer)

    override fun serialize(encoder: Encoder, value: ModelCheckEntry) {
        val desc = descriptor
        val output: CompositeEncoder = encoder.beginStructure(desc)
        ModelCheckEntry.`write$Self`(value, output, desc)
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): ModelCheckEntry {
        val desc = descriptor
        val input: CompositeDecoder = decoder.beginStructure(desc)
        var seen0 = 0
        var loop = true
        var id: String? = null
        var title: String? = null
        var enabled = false
        // Taken when the format promises every element in declared order, so no index lookup is
        // needed.
        if (input.decodeSequentially()) {
            id = input.decodeStringElement(desc, 0)
            seen0 = seen0 or 1
            title = input.decodeStringElement(desc, 1)
            seen0 = seen0 or 2
            enabled = input.decodeBooleanElement(desc, 2)
            // Bits 1, 2 and 4 stand for id, title and enabled; this path always ends with 7.
            seen0 = seen0 or 4
        } else {
            while (loop) {
                // -1 ends the loop; an index outside 0 to 2 throws.
                when (val index = input.decodeElementIndex(desc)) {
                    -1 -> loop = false
                    0 -> {
                        id = input.decodeStringElement(desc, 0)
                        seen0 = seen0 or 1
                    }
                    1 -> {
                        title = input.decodeStringElement(desc, 1)
                        seen0 = seen0 or 2
                    }
                    2 -> {
                        enabled = input.decodeBooleanElement(desc, 2)
                        seen0 = seen0 or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(desc)
        return ModelCheckEntry(seen0, id, title, enabled, null)
    }
}

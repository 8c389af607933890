/*
 * Converts CreatedGroup to and from kotlinx.serialization formats as a structure of three required
 * elements: name and color as strings, and tables as a list. Writing opens a structure, lets
 * CreatedGroup.writeSelf emit the fields and closes it again. Reading collects the fields in
 * whatever order the format gives them, records which ones arrived in a bit mask and passes that
 * mask to the CreatedGroup constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.group.CreatedGroup
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Generated serializer for [CreatedGroup].
 */
object CreatedGroupSerializer : GeneratedSerializer<CreatedGroup> {
    /**
     * The order of addElement fixes the indices 0, 1 and 2 that read and write rely on; false
     * marks each element as required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.group.CreatedGroup", this, 3).apply {
        addElement("name", false)
        addElement("color", false)
        addElement("tables", false)
        pushClassAnnotation(ClassMarker2())
    }

    fun write(encoder: Encoder, `self`: CreatedGroup) {
        val desc = descriptor
        // writeSelf has to run between beginStructure and endStructure, which open and close the
        // object in the output.
        val composite = encoder.beginStructure(desc)
        CreatedGroup.writeSelf(self, composite, desc)
        composite.endStructure(desc)
    }

    @Suppress("DUPLICATE_LABEL_IN_WHEN")
    fun read(decoder: Decoder): CreatedGroup {
        val desc = descriptor
        var loop = true
        // bit mask of the elements that were present
        var seen = 0
        var p0: String? = null
        var p1: String? = null
        var p2: List<*>? = null
        val composite = decoder.beginStructure(desc)
        val s = CreatedGroup.serializers
        // Formats that decode sequentially deliver the elements in index order, so each one is
        // read once without asking for its index.
        if (composite.decodeSequentially()) {
            p0 = composite.decodeStringElement(desc, 0).let { it }
            seen = seen or 1
            p1 = composite.decodeStringElement(desc, 1).let { it }
            seen = seen or 2
            p2 = composite.decodeSerializableElement(desc, 2, s[2].value as DeserializationStrategy<List<*>>, p2).let { it }
            seen = seen or 4
        } else {
            while (loop) {
                // Otherwise indices arrive in input order until DECODE_DONE. A repeated key is
                // read again and its bit, already set, stays set; input holding only name and
                // tables leaves seen = 1 or 4 = 5.
                when (val next = composite.decodeElementIndex(desc)) {
                    CompositeDecoder.DECODE_DONE -> loop = false
                    0 -> {
                        p0 = composite.decodeStringElement(desc, 0).let { it }
                        seen = seen or 1
                    }
                    1 -> {
                        p1 = composite.decodeStringElement(desc, 1).let { it }
                        seen = seen or 2
                    }
                    2 -> {
                        p2 = composite.decodeSerializableElement(desc, 2, s[2].value as DeserializationStrategy<List<*>>, p2).let { it }
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(next)
                }
            }
        }
        composite.endStructure(desc)
        // Fields absent from the input stay null here and reach the constructor with the mask and
        // a null last argument.
        return CreatedGroup(seen, p0, p1, p2, null)
    }

    /**
     * Lists the element serializers in index order: two strings, then the list serializer held at
     * index 2 of CreatedGroup.serializers.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val s = CreatedGroup.serializers
        return arrayOf(StringSerializer, StringSerializer, s[2].value)
    }

    override fun serialize(encoder: Encoder, value: CreatedGroup) = write(encoder, value)

    override fun deserialize(decoder: Decoder): CreatedGroup = read(decoder)
}

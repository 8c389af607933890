/*
 * Converts DiagramUpdateResult to and from kotlinx.serialization formats as three elements:
 * dataNotice, path, and the list of DiagramUpdateArguments in changed. Writing goes through
 * DiagramUpdateResult.writeSelf inside one structure. Reading collects the three values along with
 * a bit mask of those present and hands both to the class constructor. The descriptor,
 * childSerializers and the decode indices must stay in the same order.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramUpdateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramUpdateResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object DiagramUpdateResultSerializer : GeneratedSerializer<DiagramUpdateResult> {
    /**
     * Only dataNotice is optional. The description annotation is pushed after changed, so it
     * belongs to that element, and the class carries the AiToolModel marker.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramUpdateResult", this, 3).apply {
        addElement("dataNotice", isOptional = true)
        addElement("path", isOptional = false)
        addElement("changed", isOptional = false)
        pushAnnotation(AiToolDescriptionAnnotation("The arguments that changed something"))
        pushClassAnnotation(AiToolModelAnnotation())
    }
    fun encodeValue(encoder: Encoder, value: DiagramUpdateResult) {
        val c = encoder.beginStructure(descriptor)
        DiagramUpdateResult.writeSelf(value, c, descriptor)
        c.endStructure(descriptor)
    }
    fun decodeValue(decoder: Decoder): DiagramUpdateResult {
        var reading: Boolean = true
        // bit mask of the elements that were read
        var seen: Int = 0
        var dataNotice: String? = null
        var path: String? = null
        var changed: List<DiagramUpdateArguments>? = null
        val c = decoder.beginStructure(descriptor)
        // These are lazy serializers kept by the class; only slot 2, the list of
        // DiagramUpdateArguments, is used here.
        val childSers = DiagramUpdateResult.childSerializers()
        // In sequential mode all three elements are read in order and the mask ends as 0x7. In the
        // loop, input holding only path and changed leaves bit 0x1 clear, which gives 0x6, and
        // dataNotice stays null.
        if (c.decodeSequentially()) {
            dataNotice = c.decodeStringElement(descriptor, 0)
            seen = seen or 0x1
            path = c.decodeStringElement(descriptor, 1)
            seen = seen or 0x2
            changed = c.decodeSerializableElement(descriptor, 2, childSers[2].value as DeserializationStrategy<List<DiagramUpdateArguments>>, changed)
            seen = seen or 0x4
        } else {
            while (reading) {
                when (val i = c.decodeElementIndex(descriptor)) {
                    0 -> {
                        dataNotice = c.decodeStringElement(descriptor, 0)
                        seen = seen or 0x1
                    }
                    1 -> {
                        path = c.decodeStringElement(descriptor, 1)
                        seen = seen or 0x2
                    }
                    2 -> {
                        changed = c.decodeSerializableElement(descriptor, 2, childSers[2].value as DeserializationStrategy<List<DiagramUpdateArguments>>, changed)
                        seen = seen or 0x4
                    }
                    -1 -> reading = false
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        c.endStructure(descriptor)
        // Passes the mask first, then the three values in descriptor order and a trailing null.
        return DiagramUpdateResult(seen, dataNotice, path, changed, null)
    }
    /**
     * Uses plain String serializers for indices 0 and 1 and the class's lazy list serializer for
     * index 2, matching the descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSers = DiagramUpdateResult.childSerializers()
        return arrayOf<KSerializer<*>>(StringSerializer, StringSerializer, childSers[2].value)
    }
    override fun serialize(encoder: Encoder, value: DiagramUpdateResult) = encodeValue(encoder, value)
    override fun deserialize(decoder: Decoder): DiagramUpdateResult = decodeValue(decoder)
}

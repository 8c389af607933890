/*
 * Writes and reads DiagramRemoveTablesResult as a structure of three elements: dataNotice, removed
 * and notOnDiagram, at indices 0, 1 and 2. Writing hands the whole value to
 * DiagramRemoveTablesResult.write inside one structure. Reading collects the elements into local
 * variables, records each element read as a bit in a mask, and passes the variables and mask to
 * the result's constructor. The descriptor, the child serializers and both directions must keep
 * the same element order and indices.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramRemoveTablesResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object DiagramRemoveTablesResultSerializer : GeneratedSerializer<DiagramRemoveTablesResult> {

    /**
     * The true flag marks dataNotice and notOnDiagram as optional, and false marks removed as
     * required. The 3 must equal the number of addElement calls.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramRemoveTablesResult", this@DiagramRemoveTablesResultSerializer, 3).apply {
            addElement("dataNotice", true)
            addElement("removed", false)
            addElement("notOnDiagram", true)
            pushClassAnnotation(ArgumentsDescriptorAnnotation())
        }

    /**
     * Entries are listed in descriptor order. Element 2 wraps the list serializer in nullable
     * because notOnDiagram may be null, as happens when every table was on the diagram.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        DiagramRemoveTablesResult.childSerializers[1].value,
        (DiagramRemoveTablesResult.childSerializers[2].value as KSerializer<kotlin.collections.List<String>>).nullable,
    )

    fun encodeResult(encoder: Encoder, result: DiagramRemoveTablesResult) {
        encoder.encodeStructure(descriptor) {
            DiagramRemoveTablesResult.write(result, this, descriptor)
        }
    }

    fun decodeResult(decoder: Decoder): DiagramRemoveTablesResult {
        var decode = true
        // Bit 1 marks dataNotice, 2 marks removed and 4 marks notOnDiagram. For example, input
        // holding only removed and notOnDiagram ends with seen = 2 or 4 = 6, leaving bit 1 clear.
        var seen = 0
        var dataNotice: String? = null
        var removed: kotlin.collections.List<String>? = null
        var notOnDiagram: kotlin.collections.List<String>? = null

        decoder.decodeStructure(descriptor) {
            // When the decoder reads sequentially, every element arrives in index order with no
            // index lookups, so all three bits get set.
            if (decodeSequentially()) {
                dataNotice = decodeStringElement(descriptor, 0)
                seen = seen or 1
                removed = decodeSerializableElement(descriptor, 1, DiagramRemoveTablesResult.childSerializers[1].value as DeserializationStrategy<kotlin.collections.List<String>>, removed)
                seen = seen or 2
                notOnDiagram = decodeNullableSerializableElement(descriptor, 2, DiagramRemoveTablesResult.childSerializers[2].value as DeserializationStrategy<kotlin.collections.List<String>?>, notOnDiagram)
                seen = seen or 4
            } else {
                // Otherwise elements may arrive in any order or be left out. The loop asks for the
                // next index until DECODE_DONE, and an index outside 0 to 2 raises
                // UnknownFieldException.
                while (decode) {
                    when (val i = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> decode = false
                        0 -> {
                            dataNotice = decodeStringElement(descriptor, 0)
                            seen = seen or 1
                        }
                        1 -> {
                            // Passing removed back in as the old value lets the element serializer
                            // see what an earlier occurrence of the same element decoded.
                            removed = decodeSerializableElement(descriptor, 1, DiagramRemoveTablesResult.childSerializers[1].value as DeserializationStrategy<kotlin.collections.List<String>>, removed)
                            seen = seen or 2
                        }
                        2 -> {
                            notOnDiagram = decodeNullableSerializableElement(descriptor, 2, DiagramRemoveTablesResult.childSerializers[2].value as DeserializationStrategy<kotlin.collections.List<String>?>, notOnDiagram)
                            seen = seen or 4
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
        }
        // The seen mask tells the constructor which elements were read; missing ones get their defaults or fail
        return DiagramRemoveTablesResult(seen, dataNotice, removed, notOnDiagram, null)
    }

    override fun serialize(encoder: Encoder, value: DiagramRemoveTablesResult) = encodeResult(encoder, value)

    override fun deserialize(decoder: Decoder): DiagramRemoveTablesResult = decodeResult(decoder)

}

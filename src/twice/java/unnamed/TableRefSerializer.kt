/*
 * Reads and writes TableRef as two elements: a required table name at index 0 and an optional,
 * nullable schema at index 1. The descriptor documents schema through an ElementDescription and
 * marks the class with SerialMetaAnnotation. read accepts the elements sequentially or in any
 * order, tracks them in a two-bit mask and passes that mask to TableRef's marker constructor.
 * write lets TableRef.writeSelf emit the elements.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.TableRef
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
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.internal.StringSerializer

object TableRefSerializer : GeneratedSerializer<TableRef> {

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(StringSerializer, StringSerializer.nullable)

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.rule.TableRef", this, 2).apply {
            addElement(name = "table", isOptional = false)
            addElement(name = "schema", isOptional = true)
            // Pushed right after the schema element, so the description attaches to schema, not
            // table.
            pushAnnotation(ElementDescription(value = "Omitted: the referencing table's schema"))
            pushClassAnnotation(SerialMetaAnnotation())
        }

    fun write(encoder: Encoder, ref: TableRef) {
        val cd: CompositeEncoder = encoder.beginStructure(descriptor)
        TableRef.writeSelf(ref, cd, descriptor)
        cd.endStructure(descriptor)
    }

    fun read(decoder: Decoder): TableRef {
        // Mask values: 1 for table alone, 3 for both, 2 when only schema arrived.
        var bitMask0 = 0
        var local0: String? = null
        var local1: String? = null
        var input = decoder.beginStructure(descriptor)
        if (input.decodeSequentially()) {
            local0 = input.decodeStringElement(descriptor, 0); bitMask0 = bitMask0 or 1
            local1 = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, local1); bitMask0 = bitMask0 or 2
        } else {
            var done = true
            do {
                val index = input.decodeElementIndex(descriptor)
                // Index 2 or above throws UnknownFieldException, since the descriptor declares
                // only two elements.
                when (index) {
                    CompositeDecoder.DECODE_DONE -> { done = false }
                    0 -> { local0 = input.decodeStringElement(descriptor, index); bitMask0 = bitMask0 or 1 }
                    1 -> { local1 = input.decodeNullableSerializableElement(descriptor, index, StringSerializer, local1); bitMask0 = bitMask0 or 2 }
                    else -> throw UnknownFieldException(index)
                }
            } while (done)
        }
        input.endStructure(descriptor)
        // local0 is still null if the input lacked table; bit 1 stays clear in the mask, which
        // lets the constructor see that.
        return TableRef(bitMask0, local0, local1, null as SerializationConstructorMarker?)
    }

    override fun serialize(encoder: Encoder, value: TableRef) = write(encoder, value)

    override fun deserialize(decoder: Decoder): TableRef = read(decoder)
}

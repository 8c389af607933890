/*
 * Converts IncomingForeignKey to and from kotlinx.serialization formats using a three-element
 * descriptor of name, source and columns, all required. Element serializers follow the same index
 * order. The columns list serializer is not built here but read from IncomingForeignKey's lazy
 * child serializer array at index 2. Writing goes through IncomingForeignKey.writeSelf; reading
 * fills locals, records the read indexes in a bit mask and hands both to an IncomingForeignKey
 * constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.IncomingForeignKey
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object IncomingForeignKeySerializer : GeneratedSerializer<IncomingForeignKey> {
    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.IncomingForeignKey", this, 3).apply {
            addElement("name", false)
            addElement("source", false)
            // Describes source, the element added just before this call.
            pushAnnotation(ForeignKeyFieldDescription("The table that holds the foreign key, as schema.table"))
            addElement("columns", false)
            pushAnnotation(ForeignKeyFieldDescription("From a column of the source to a column of this table"))
            pushClassAnnotation(ForeignKeyDoc())
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Only entry 2 of the lazy array is used, its value resolved on first access; the String
        // serializers for name and source are built directly.
        val childSerializers = IncomingForeignKey.lazyChildSerializers()
        return arrayOf(
            String.serializer(),
            String.serializer(),
            childSerializers[2].value,
        )
    }

    override fun serialize(encoder: Encoder, value: IncomingForeignKey) {
        val serialDesc = descriptor
        val output: CompositeEncoder = encoder.beginStructure(serialDesc)
        IncomingForeignKey.writeSelf(value, output, serialDesc)
        output.endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): IncomingForeignKey {
        val serialDesc = descriptor
        val input: CompositeDecoder = decoder.beginStructure(serialDesc)
        var bitMask0 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: List<ForeignKeyColumnPair?>? = null
        // Fetched once before decoding so both branches below share the same columns serializer.
        val lazySerializers: Array<out Lazy<KSerializer<*>>> = IncomingForeignKey.lazyChildSerializers()
        if (input.decodeSequentially()) {
            local0 = input.decodeStringElement(serialDesc, 0)
            local1 = input.decodeStringElement(serialDesc, 1)
            // The cast checks only that the value is a List; the element type is not checked at
            // this point.
            local2 = input.decodeSerializableElement(serialDesc, 2, lazySerializers[2].value,  local2) as List<ForeignKeyColumnPair?>?
            bitMask0 = 0b111
        } else {
            var done = true
            while (done) {
                // The loop continues while done is true and stops when the decoder returns
                // DECODE_DONE; an index outside 0 to 2 raises UnknownFieldException.
                when (val elementIndex = input.decodeElementIndex(serialDesc)) {
                    CompositeDecoder.DECODE_DONE -> done = false
                    0 -> {
                        local0 = input.decodeStringElement(serialDesc, 0)
                        bitMask0 = bitMask0 or 0b1
                    }
                    1 -> {
                        local1 = input.decodeStringElement(serialDesc, 1)
                        bitMask0 = bitMask0 or 0b10
                    }
                    2 -> {
                        local2 = input.decodeSerializableElement(serialDesc, 2, lazySerializers[2].value,  local2) as List<ForeignKeyColumnPair?>?
                        bitMask0 = bitMask0 or 0b100
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        input.endStructure(serialDesc)
        // With all three fields present the mask is 0b111, which is 7; a missing source, for
        // instance, leaves 0b101, which is 5, passed to the constructor.
        return IncomingForeignKey(bitMask0, local0, local1, local2, null)
    }
}

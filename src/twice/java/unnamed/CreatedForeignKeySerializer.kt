/*
 * Serializes CreatedForeignKey as a kotlinx.serialization structure of four elements: table, name,
 * virtual and warnings. Writing delegates field output to CreatedForeignKey.writeSelf inside an
 * opened structure. Reading either walks the elements in order or follows the indexes the decoder
 * reports. In both cases it sets one mask bit per element and passes the mask with the values to a
 * CreatedForeignKey constructor. The descriptor, childSerializers and both read branches share the
 * element order 0 to 3.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.CreatedForeignKey
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object CreatedForeignKeySerializer : kotlinx.serialization.internal.GeneratedSerializer<CreatedForeignKey> {
    /**
     * table, name and virtual are required elements. Only warnings is flagged optional.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.key.CreatedForeignKey", this, 4).also {
        it.addElement("table", false)
        it.addElement("name", false)
        it.addElement("virtual", false)
        // This annotation attaches to the element added just before it, virtual, and carries the
        // text that describes that flag.
        it.pushAnnotation(ToolDescriptionAnnotation("Whether the key stays in the model only, by its own flag or its table's"))
        it.addElement("warnings", true)
        it.pushClassAnnotation(CreatedForeignKeyAnnotation())
    }

    public fun write(encoder: kotlinx.serialization.encoding.Encoder, key: CreatedForeignKey) {
        val value = descriptor
        val output = encoder.beginStructure(value)
        CreatedForeignKey.writeSelf(key, output, value)
        output.endStructure(value)
    }

    @Suppress("UNCHECKED_CAST")
    public fun read(decoder: kotlinx.serialization.encoding.Decoder): CreatedForeignKey {
        val value = descriptor
        // Bits 1, 2, 4 and 8 stand for table, name, virtual and warnings. Input without warnings
        // yields 1|2|4 = 7.
        var bitMask = 0
        var table: String? = null
        var name: String? = null
        // virtual starts as false, so when the element is absent the value stays false and bit 4
        // stays clear.
        var virtual = false
        var warnings: List<String>? = null
        val decoder = decoder.beginStructure(value)
        val serializers = CreatedForeignKey.lazyChildSerializers()
        // Sequential decoding reads all four elements in descriptor order and sets every bit.
        if (decoder.decodeSequentially()) {
            table = decoder.decodeStringElement(value, 0)
            bitMask = bitMask or 1
            name = decoder.decodeStringElement(value, 1)
            bitMask = bitMask or 2
            virtual = decoder.decodeBooleanElement(value, 2)
            bitMask = bitMask or 4
            // warnings is decoded as nullable, so an explicit null is a valid value here and still
            // counts as read.
            warnings = decoder.decodeNullableSerializableElement(value, 3, serializers[3].value as DeserializationStrategy<List<String>?>, warnings)
            bitMask = bitMask or 8
        } else {
            var proceed = true
            while (proceed) {
                // Each index the decoder returns selects one element. -1 finishes the loop, and an
                // index outside 0..3 raises UnknownFieldException.
                val element = decoder.decodeElementIndex(value)
                when (element) {
                    -1 -> proceed = false
                    0 -> {
                        table = decoder.decodeStringElement(value, 0)
                        bitMask = bitMask or 1
                    }
                    1 -> {
                        name = decoder.decodeStringElement(value, 1)
                        bitMask = bitMask or 2
                    }
                    2 -> {
                        virtual = decoder.decodeBooleanElement(value, 2)
                        bitMask = bitMask or 4
                    }
                    3 -> {
                        warnings = decoder.decodeNullableSerializableElement(value, 3, serializers[3].value as DeserializationStrategy<List<String>?>, warnings)
                        bitMask = bitMask or 8
                    }
                    else -> throw kotlinx.serialization.UnknownFieldException(element)
                }
            }
        }
        decoder.endStructure(value)
        // The constructor receives the mask together with the four values and can use it to see
        // which of them actually came from input.
        val result = CreatedForeignKey(bitMask, table, name, virtual, warnings, null)
        return result
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        val serializers = CreatedForeignKey.lazyChildSerializers()
        // The serializer at index 3 is cast to KSerializer<Any> because nullable requires a
        // non-null type bound. The result matches the nullable warnings element.
        return arrayOf(
            String.serializer(),
            String.serializer(),
            Boolean.serializer(),
            (serializers[3].value as KSerializer<Any>).nullable,
        )
    }

    /**
     * serialize and deserialize only forward to write and read.
     */
    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: CreatedForeignKey) = write(encoder, value)

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): CreatedForeignKey = read(decoder)
}

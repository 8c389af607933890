/*
 * Converts IndexDeleteItem to and from kotlinx.serialization formats as a two-element structure of
 * strings, table then index. Writing hands both elements to IndexDeleteItem.writeSelf. Reading
 * fills each field and records in a mask which elements were seen, then passes both to an
 * IndexDeleteItem constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexDeleteItem
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object IndexDeleteItemSerializer : GeneratedSerializer<IndexDeleteItem> {

    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexDeleteItem", this, 2).apply {
            addElement("table", isOptional = false)
            addElement("index", isOptional = false)
            // Attaches AiToolModelImpl17 to the class itself, not to an element.
            pushClassAnnotation(AiToolModelImpl17())
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(), String.serializer()
    )

    override fun serialize(encoder: Encoder, value: IndexDeleteItem) = write(encoder, value)
    override fun deserialize(decoder: Decoder) = read(decoder)

    /**
     * Opens the structure, lets writeSelf emit both strings, then closes it; endStructure must
     * come after every element.
     */
    fun write(encoder: Encoder, item: IndexDeleteItem) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        IndexDeleteItem.writeSelf(item, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    fun read(decoder: Decoder): IndexDeleteItem {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // bit i of mask marks element i as read
        var mask = 0
        var table: String? = null
        var index: String? = null
        var complete = true
        // Sequential decoding reads index 0 then 1 directly, without asking for element indexes.
        if (compositeDecoder.decodeSequentially()) {
            table = compositeDecoder.decodeStringElement(descriptor, 0); mask = mask or (1 shl 0)
            index = compositeDecoder.decodeStringElement(descriptor, 1); mask = mask or (1 shl 1)
        } else {
            while (complete) {
                // Non-sequential input may give index before table; -1 ends the loop and any other
                // index throws.
                when (val i = compositeDecoder.decodeElementIndex(descriptor)) {
                    -1 -> complete = false
                    0 -> { table = compositeDecoder.decodeStringElement(descriptor, 0); mask = mask or (1 shl 0) }
                    1 -> { index = compositeDecoder.decodeStringElement(descriptor, 1); mask = mask or (1 shl 1) }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // A missing element leaves its field null and its bit clear; input holding only index
        // gives mask 0b10 = 2.
        return IndexDeleteItem(mask, table, index, null)
    }
}

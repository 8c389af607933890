/*
 * Converts TableIndex values to and from kotlinx.serialization structures with three elements:
 * name and type as strings and columns as a list. Writing is handed to TableIndex.writeSelf inside
 * one structure. Reading fills three local variables, records in a bit mask which ones arrived,
 * and passes the mask and values to the TableIndex constructor. The descriptor is built once in
 * init and must stay in step with childSerializers and the element indices used in deserialize.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.TableIndex
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for [TableIndex] with the elements name, type and columns.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object TableIndexSerializer : GeneratedSerializer<TableIndex> {
    /**
     * Set once in init; the order of addElement calls there fixes the indices 0 = name, 1 = type,
     * 2 = columns.
     */
    override val descriptor: SerialDescriptor

    init {
        // The element count 3 must equal the number of addElement calls below.
        val pluginDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.model.read.TableIndex", this, 3)
        // The false argument marks each element as not optional.
        pluginDescriptor.addElement("name", false)
        pluginDescriptor.addElement("type", false)
        pluginDescriptor.addElement("columns", false)
        pluginDescriptor.pushClassAnnotation(AiToolModelMarker())
        descriptor = pluginDescriptor
    }

    /**
     * Opens one structure, lets TableIndex.writeSelf write the elements into it, then closes it;
     * endStructure must come after writeSelf.
     */
    override fun serialize(encoder: Encoder, value: TableIndex) {
        val serialDescriptor = descriptor
        val composite = encoder.beginStructure(serialDescriptor)
        TableIndex.writeSelf(value, composite, serialDescriptor)
        composite.endStructure(serialDescriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): TableIndex {
        val serialDescriptor = descriptor
        // Cleared only by DECODE_DONE in the index-driven loop.
        var reading = true
        // Bit mask of the elements read: 1 = name, 2 = type, 4 = columns
        var seen = 0
        // Each value stays null when its element is absent from the input, and its bit in seen
        // stays clear.
        var name: String? = null
        var type: String? = null
        var columns: List<*>? = null
        val composite = decoder.beginStructure(serialDescriptor)
        // Slot 2 holds the list serializer used for columns; the two string elements need no
        // lookup.
        val serializers = TableIndex.lazyChildSerializers()
        // When the decoder reads sequentially, all three elements are read in index order with no
        // index lookup, so seen always ends as 7.
        if (composite.decodeSequentially()) {
            name = composite.decodeStringElement(serialDescriptor, 0)
            seen = seen or 1
            type = composite.decodeStringElement(serialDescriptor, 1)
            seen = seen or 2
            // The current columns value, still null here, is passed as the previous value.
            columns = composite.decodeSerializableElement(serialDescriptor, 2,
                serializers[2].value as DeserializationStrategy<List<*>?>, columns)
            seen = seen or 4
        } else {
            // Elements may come in any order; a repeated index overwrites the earlier value and
            // sets the same bit again. For input holding only name and columns, seen ends as 1 or
            // 4 = 5.
            while (reading) {
                when (val index = composite.decodeElementIndex(serialDescriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        name = composite.decodeStringElement(serialDescriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        type = composite.decodeStringElement(serialDescriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        // A repeated columns element receives the list read before as its previous
                        // value.
                        columns = composite.decodeSerializableElement(serialDescriptor, 2,
                            serializers[2].value as DeserializationStrategy<List<*>?>, columns)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closes the structure opened above once every element has been consumed.
        composite.endStructure(serialDescriptor)
        // The mask goes to the constructor together with the values; the last argument is always
        // null here.
        return TableIndex(seen, name, type, columns, null)
    }

    /**
     * Returns the serializers in element-index order, matching the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = TableIndex.lazyChildSerializers()
        // Both strings use the built-in String serializer; columns reuses the same lazily held
        // serializer as deserialize.
        return arrayOf<KSerializer<*>>(String.serializer(), String.serializer(), serializers[2].value)
    }
}

/*
 * Writes and reads DatabaseDifferences as a structure of five elements. The descriptor fixes their
 * order, and that order is shared by the descriptor, the indices read in deserialize, the bits of
 * the seen mask and the childSerializers array. Writing is handed to
 * DatabaseDifferences.writeSelf. Reading collects each element into a local, records which ones
 * arrived in a bit mask, and passes the values and the mask to the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseDifferences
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
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer of [DatabaseDifferences], in the form the serialization plugin generates.
 */
@OptIn(InternalSerializationApi::class)
@Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object DatabaseDifferencesSerializer : GeneratedSerializer<DatabaseDifferences> {
    /**
     * Assigned once in init, so every call below sees the same five-element descriptor.
     */
    override val descriptor: SerialDescriptor

    init {
        val elements = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseDifferences",
            this,
            5,
        )
        // The flag marks the element as optional. Only differences, at index 1, is required.
        elements.addElement("dataNotice", true)
        elements.addElement("differences", false)
        elements.addElement("leftOut", true)
        // An annotation attaches to the element added just before it, so this one describes
        // leftOut, not importFailures.
        elements.pushAnnotation(LLMDescription("Left out past 500 differences or past the size cap"))
        elements.addElement("importFailures", true)
        elements.pushAnnotation(LLMDescription("The parts of the database that the compare could not read, and why"))
        elements.addElement("note", true)
        // Attaches to the class as a whole rather than to note.
        elements.pushClassAnnotation(LLMDescriptionEx())
        descriptor = elements
    }

    override fun serialize(encoder: Encoder, value: DatabaseDifferences) {
        val descriptor = this.descriptor
        val output = encoder.beginStructure(descriptor)
        // The element writes happen between beginStructure and endStructure, in the order the
        // descriptor lists them.
        DatabaseDifferences.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): DatabaseDifferences {
        val descriptor = this.descriptor
        var reading = true
        // Bit n marks element n as read: 1 dataNotice, 2 differences, 4 leftOut, 8 importFailures,
        // 0x10 note. For example, input with only differences and note leaves seen at 0x12.
        var seen = 0
        var dataNotice: String? = null
        var differences: List<*>? = null
        // Stays 0, and the other locals stay null, when their element is absent.
        var leftOut = 0
        var importFailures: List<*>? = null
        var note: String? = null
        val input = decoder.beginStructure(descriptor)
        val serializers = DatabaseDifferences.lazyChildSerializers()
        // When the decoder reports sequential decoding, all five elements are read in index order
        // with no indices in the input.
        if (input.decodeSequentially()) {
            dataNotice = input.decodeStringElement(descriptor, 0)
            seen = seen or 1
            differences = input.decodeSerializableElement(
                descriptor, 1, serializers[1].value as DeserializationStrategy<List<*>>, differences,
            )
            seen = seen or 2
            leftOut = input.decodeIntElement(descriptor, 2)
            seen = seen or 4
            importFailures = input.decodeNullableSerializableElement(
                descriptor, 3, serializers[3].value as DeserializationStrategy<List<*>?>, importFailures,
            )
            seen = seen or 8
            note = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), note)
            seen = seen or 0x10
        } else {
            // Otherwise, elements arrive in any order until DECODE_DONE. A repeated element is
            // read again, and for the list elements the earlier value is passed back in.
            while (reading) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        dataNotice = input.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        differences = input.decodeSerializableElement(
                            descriptor, 1, serializers[1].value as DeserializationStrategy<List<*>>, differences,
                        )
                        seen = seen or 2
                    }
                    2 -> {
                        leftOut = input.decodeIntElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        importFailures = input.decodeNullableSerializableElement(
                            descriptor, 3, serializers[3].value as DeserializationStrategy<List<*>?>, importFailures,
                        )
                        seen = seen or 8
                    }
                    4 -> {
                        note = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), note)
                        seen = seen or 0x10
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // The values go to the constructor in index order, with the mask first and null last.
        return DatabaseDifferences(seen, dataNotice, differences, leftOut, importFailures, note, null)
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = DatabaseDifferences.lazyChildSerializers()
        // The entries must match the descriptor's indices: 1 and 3 come from lazyChildSerializers,
        // with 3 made nullable, and note is a nullable String.
        return arrayOf<KSerializer<*>>(
            String.serializer(),
            serializers[1].value,
            Int.serializer(),
            (serializers[3].value as KSerializer<Any>).nullable,
            String.serializer().nullable,
        )
    }
}

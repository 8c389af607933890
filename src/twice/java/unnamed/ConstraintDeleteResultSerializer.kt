/*
 * Reads and writes ConstraintDeleteResult as a three-element kotlinx.serialization structure of
 * dataNotice, deleted and note. serialize opens the structure and lets
 * ConstraintDeleteResult.writeSelf emit the fields. deserialize gathers the elements into locals,
 * with a bit mask recording which arrived, and builds the result through a constructor that takes
 * the mask first. Element indexes 0, 1 and 2 must mean the same field in the descriptor, in
 * childSerializers and in both read branches.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintDeleteResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object ConstraintDeleteResultSerializer : kotlinx.serialization.internal.GeneratedSerializer<ConstraintDeleteResult> {
    /**
     * Only deleted is required. dataNotice and note are flagged optional, so input may omit them.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintDeleteResult", this, 3).also {
        it.addElement("dataNotice", true)
        it.addElement("deleted", false)
        it.addElement("note", true)
        it.pushClassAnnotation(ConstraintDeleteResultAnnotation())
    }

    public fun write(encoder: kotlinx.serialization.encoding.Encoder, result: ConstraintDeleteResult) {
        val value = descriptor
        val output = encoder.beginStructure(value)
        ConstraintDeleteResult.writeSelf(result, output, value)
        output.endStructure(value)
    }

    @Suppress("UNCHECKED_CAST")
    public fun read(decoder: kotlinx.serialization.encoding.Decoder): ConstraintDeleteResult {
        val value = descriptor
        // Each element read sets its own bit. If dataNotice, deleted and note all arrive, the mask
        // is 1|2|4 = 7, and if note is missing it is 3.
        var bitMask = 0
        var dataNotice: String? = null
        var deleted: List<String>? = null
        var note: String? = null
        val decoder = decoder.beginStructure(value)
        val serializers = ConstraintDeleteResult.lazyChildSerializers()
        // The sequential branch applies when the decoder guarantees that every element comes in
        // index order. It reads all three elements and sets all three bits.
        if (decoder.decodeSequentially()) {
            dataNotice = decoder.decodeStringElement(value, 0)
            bitMask = bitMask or 1
            deleted = decoder.decodeSerializableElement(value, 1, serializers[1].value as DeserializationStrategy<List<String>>, deleted)
            bitMask = bitMask or 2
            note = decoder.decodeNullableSerializableElement(value, 2, String.serializer(), note)
            bitMask = bitMask or 4
        } else {
            var proceed = true
            while (proceed) {
                // In the indexed branch, elements may come in any order or not at all. The loop
                // stops at -1 and rejects any index it does not know.
                val element = decoder.decodeElementIndex(value)
                when (element) {
                    -1 -> proceed = false
                    0 -> {
                        dataNotice = decoder.decodeStringElement(value, 0)
                        bitMask = bitMask or 1
                    }
                    1 -> {
                        // The earlier deleted value is handed over as the previous value, so a
                        // repeated deleted element is decoded together with what was already read.
                        deleted = decoder.decodeSerializableElement(value, 1, serializers[1].value as DeserializationStrategy<List<String>>, deleted)
                        bitMask = bitMask or 2
                    }
                    2 -> {
                        note = decoder.decodeNullableSerializableElement(value, 2, String.serializer(), note)
                        bitMask = bitMask or 4
                    }
                    else -> throw kotlinx.serialization.UnknownFieldException(element)
                }
            }
        }
        decoder.endStructure(value)
        val result = ConstraintDeleteResult(bitMask, dataNotice, deleted, note, null)
        return result
    }

    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        val serializers = ConstraintDeleteResult.lazyChildSerializers()
        // The order must match the descriptor indexes, with the class-supplied serializer at index
        // 1 for the list of deleted descriptions.
        return arrayOf(String.serializer(), serializers[1].value, String.serializer().nullable)
    }

    /**
     * Both entry points delegate to write and read, which hold the actual logic.
     */
    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: ConstraintDeleteResult) = write(encoder, value)

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): ConstraintDeleteResult = read(decoder)
}

/*
 * Reads and writes IndexSpec through kotlinx.serialization as a structure of four elements: kind,
 * columns, name and comment. serialize and deserialize only delegate to writeSpec and readSpec.
 * Writing hands the fields to IndexSpec.writeSelf. Reading collects each element into a local,
 * records which ones arrived in a bitmask and passes that mask to IndexSpec's constructor. The
 * element indexes 0 to 3 must agree across the descriptor, childSerializers and both decoding
 * paths.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.IndexKind
import com.alravia.dbschema.ai.domain.tool.model.edit.rule.IndexSpec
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

object IndexSpecSerializer : GeneratedSerializer<IndexSpec> {
    /**
     * Four elements: kind and columns are required, while name and comment are optional, so a
     * format may omit the last two.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.rule.IndexSpec", this, 4).also {
        it.addElement("kind", false)
        it.addElement("columns", false)
        it.addElement("name", true)
        it.addElement("comment", true)
        it.pushClassAnnotation(IndexSpecClassAnnotation())
    }

    /**
     * beginStructure and endStructure must bracket writeSelf, which writes the fields against this
     * same descriptor.
     */
    fun writeSpec(encoder: Encoder, specParam: IndexSpec) {
        val composite = encoder.beginStructure(descriptor)
        IndexSpec.writeSelf(specParam, composite, descriptor)
        composite.endStructure(descriptor)
    }

    fun readSpec(decoder: Decoder): IndexSpec {
        // Loop flag for the unordered path: it stays true until decodeElementIndex reports the end
        // with -1.
        var bitMask = true
        // Bit per element read, so the constructor can spot missing fields and apply defaults
        var seen = 0
        var spec: IndexKind? = null
        var param: List<String>? = null
        var spec2: String? = null
        var param2: String? = null
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        // Supplies the serializers for kind and columns at positions 0 and 1, each read through
        // value.
        val serializers = IndexSpec.serializers
        // When the format decodes sequentially, all four elements are read in index order without
        // index lookups, so every bit is set and seen ends at 15.
        if (composite.decodeSequentially()) {
            spec = composite.decodeSerializableElement<IndexKind>(
                descriptor,
                0,
                serializers[0].value,
                spec
            )
            seen = seen or 1
            param = composite.decodeSerializableElement<List<String>>(
                descriptor,
                1,
                serializers[1].value,
                param
            )
            seen = seen or 2
            spec2 = composite.decodeNullableSerializableElement<String>(
                descriptor,
                2,
                String.serializer(),
                spec2
            )
            seen = seen or 4
            param2 = composite.decodeNullableSerializableElement<String>(
                descriptor,
                3,
                String.serializer(),
                param2
            )
            seen = seen or 8
        } else {
            // Otherwise elements arrive in any order, each identified by its index, and a repeated
            // index overwrites the earlier value. With only kind and columns present, seen ends at
            // 1 or 2 = 3.
            while (bitMask) {
                // Any index outside 0 to 3 throws UnknownFieldException.
                when (val element = composite.decodeElementIndex(descriptor)) {
                    -1 -> bitMask = false
                    0 -> {
                        spec = composite.decodeSerializableElement<IndexKind>(
                            descriptor,
                            0,
                            serializers[0].value,
                            spec
                        )
                        seen = seen or 1
                    }

                    1 -> {
                        param = composite.decodeSerializableElement<List<String>>(
                            descriptor,
                            1,
                            serializers[1].value,
                            param
                        )
                        seen = seen or 2
                    }

                    2 -> {
                        spec2 = composite.decodeNullableSerializableElement<String>(
                            descriptor,
                            2,
                            String.serializer(),
                            spec2
                        )
                        seen = seen or 4
                    }

                    3 -> {
                        param2 = composite.decodeNullableSerializableElement<String>(
                            descriptor,
                            3,
                            String.serializer(),
                            param2
                        )
                        seen = seen or 8
                    }

                    else -> throw UnknownFieldException(element)
                }
            }
        }
        // Runs after every read on both paths and closes the structure begun above.
        composite.endStructure(descriptor)
        // Passes the bitmask with the four values, which stay null where an element was absent,
        // plus a trailing null argument.
        return IndexSpec(seen, spec, param, spec2, param2, null)
    }

    /**
     * Serializers in descriptor index order; name and comment are wrapped in nullable because
     * their values may be null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = IndexSpec.serializers
        return arrayOf(
            serializers[0].value, serializers[1].value,
            String.serializer().nullable,
            String.serializer().nullable
        )
    }

    override fun serialize(encoder: Encoder, value: IndexSpec) {
        writeSpec(encoder, value)
    }

    override fun deserialize(decoder: Decoder): IndexSpec {
        return readSpec(decoder)
    }
}

/*
 * Encodes and decodes a FlatLine as a two-element structure, with role at index 0 and content at
 * index 1. Writing opens a structure, lets FlatLine.write emit the elements, and then closes it.
 * Reading takes the element serializers from FlatLine.childSerializers and fills role and content,
 * either in fixed order or by the index the decoder reports. Each element read sets one bit in a
 * mask, and FlatLine is built from that mask. serialize and deserialize only forward to
 * writeFlatLine and readFlatLine.
 */
package unnamed

import com.alravia.common_ai.conversation.impl.persistent.FlatContent
import com.alravia.common_ai.conversation.impl.persistent.FlatLine
import com.alravia.common_ai.conversation.impl.persistent.FlatRole
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Generated serializer for the `FlatLine` class with the elements `role` and `content`.
 *
 * The element serializers are taken from the lazily created child serializers of `FlatLine`.
 *
 * Functions:
 * - `serialize(encoder: Encoder, value: FlatLine)`: Serializes a `FlatLine` object into its encoded representation.
 * - `deserialize(decoder: Decoder)`: Deserializes a `FlatLine` object from its encoded representation.
 */
@OptIn(InternalSerializationApi::class)
@Deprecated("This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
public object FlatLineSerializer : GeneratedSerializer<FlatLine> {
    /**
     * Both elements are added as not optional, and their order here fixes the indices 0 and 1 that
     * the read paths below depend on.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.common_ai.conversation.impl.persistent.FlatLine", this, 2).apply {
        addElement("role", false)
        addElement("content", false)
    }

    public fun writeFlatLine(encoder: Encoder, value: FlatLine) {
        val composite = encoder.beginStructure(descriptor)
        // FlatLine.write gets this same descriptor, so the element indices it writes must match
        // the role-then-content order declared above.
        FlatLine.write(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    public fun readFlatLine(decoder: Decoder): FlatLine {
        // bit mask of the elements read, passed to the serialization constructor
        var seen = 0
        var role: FlatRole? = null
        var content: FlatContent? = null

        val composite = decoder.beginStructure(descriptor)
        // Index 0 holds the role serializer and index 1 the content serializer; each use casts the
        // entry to the strategy type of its element.
        val roleRef = FlatLine.childSerializers
        // When true, the decoder promises every element in descriptor order, so both are read once
        // without asking for indices and the mask ends at 3.
        val flag = composite.decodeSequentially()
        if (flag) {
            role = composite.decodeSerializableElement(descriptor, 0, roleRef[0].value as DeserializationStrategy<FlatRole>, role)
            seen = seen or 1
            content = composite.decodeSerializableElement(descriptor, 1, roleRef[1].value as DeserializationStrategy<FlatContent>, content)
            seen = seen or 2
        } else {
            loop@ while (true) {
                // Otherwise the decoder names each element, and -1 ends the loop, so elements may
                // come in any order or be absent.
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> break@loop
                    0 -> {
                        // The earlier role is passed as the previous value, so a duplicate index
                        // hands the first result to the decoder; the bit simply stays set.
                        role = composite.decodeSerializableElement(descriptor, 0, roleRef[0].value as DeserializationStrategy<FlatRole>, role)
                        seen = seen or 1
                    }
                    1 -> {
                        content = composite.decodeSerializableElement(descriptor, 1, roleRef[1].value as DeserializationStrategy<FlatContent>, content)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed only after the loop; if a read throws, this line is not reached.
        composite.endStructure(descriptor)
        // With both elements read, seen is 1 or 2 = 3; if only role arrived, seen is 1 and content
        // stays null, and the FlatLine constructor receives that mask.
        return FlatLine(seen, role, content, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val typeRef = FlatLine.childSerializers
        // Returns the same two serializers that readFlatLine uses, in index order: role, then
        // content.
        return arrayOf(typeRef[0].value as KSerializer<*>, typeRef[1].value as KSerializer<*>)
    }

    override fun serialize(encoder: Encoder, value: FlatLine) {
        writeFlatLine(encoder, value)
    }

    override fun deserialize(decoder: Decoder): FlatLine {
        return readFlatLine(decoder)
    }
}

/*
 * Serializes and deserializes ObjectUpdateResult with kotlinx.serialization as four string
 * elements whose indices, 0 to 3, tie the descriptor, childSerializers and read together. Writing
 * leaves element output to ObjectUpdateResult.writeSelf between beginStructure and endStructure.
 * Reading collects each element into a local, records its presence in a bit mask and passes both
 * to the mask-taking constructor. Changing an element's order or count means changing all of these
 * places together.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectUpdateResult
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

object ObjectUpdateResultSerializer : GeneratedSerializer<ObjectUpdateResult> {

    /**
     * Entries line up with descriptor indices: 2 and 3 are nullable, 0 and 1 are not.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(StringSerializer, StringSerializer, StringSerializer.nullable, StringSerializer.nullable)

    /**
     * isOptional marks which elements may be missing from input; here every element except name.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectUpdateResult", this, 4).apply {
            addElement(name = "dataNotice", isOptional = true)
            addElement(name = "name", isOptional = false)
            addElement(name = "note", isOptional = true)
            addElement(name = "warning", isOptional = true)
            pushClassAnnotation(ToolResultDescription())
        }

    fun write(encoder: Encoder, result: ObjectUpdateResult) {
        val cd: CompositeEncoder = encoder.beginStructure(descriptor)
        ObjectUpdateResult.writeSelf(result, cd, descriptor)
        cd.endStructure(descriptor)
    }

    fun read(decoder: Decoder): ObjectUpdateResult {
        // Bit n is set once element n is read; for example, input holding only name and warning
        // yields 2 or 8 = 10.
        var bitMask0 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: String? = null
        var local3: String? = null
        var input = decoder.beginStructure(descriptor)
        // In sequential mode the format supplies every element in declaration order, so indices
        // are implied and the mask always ends as 15.
        if (input.decodeSequentially()) {
            local0 = input.decodeStringElement(descriptor, 0); bitMask0 = bitMask0 or 1
            local1 = input.decodeStringElement(descriptor, 1); bitMask0 = bitMask0 or 2
            local2 = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, local2); bitMask0 = bitMask0 or 4
            local3 = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer, local3); bitMask0 = bitMask0 or 8
        } else {
            // The loop runs while done stays true, and elements may arrive in any order; an index
            // outside 0 to 3 throws UnknownFieldException.
            var done = true
            do {
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    // Setting done to false is what ends the do-while.
                    CompositeDecoder.DECODE_DONE -> { done = false }
                    0 -> { local0 = input.decodeStringElement(descriptor, index); bitMask0 = bitMask0 or 1 }
                    1 -> { local1 = input.decodeStringElement(descriptor, index); bitMask0 = bitMask0 or 2 }
                    2 -> { local2 = input.decodeNullableSerializableElement(descriptor, index, StringSerializer, local2); bitMask0 = bitMask0 or 4 }
                    3 -> { local3 = input.decodeNullableSerializableElement(descriptor, index, StringSerializer, local3); bitMask0 = bitMask0 or 8 }
                    else -> throw UnknownFieldException(index)
                }
            } while (done)
        }
        // Comes after the last element is read, so the decoder can finish the structure before the
        // result is built.
        input.endStructure(descriptor)
        // The null marker only selects the constructor overload that takes the presence mask.
        return ObjectUpdateResult(bitMask0, local0, local1, local2, local3, null as SerializationConstructorMarker?)
    }

    override fun serialize(encoder: Encoder, value: ObjectUpdateResult) = write(encoder, value)

    override fun deserialize(decoder: Decoder): ObjectUpdateResult = read(decoder)
}

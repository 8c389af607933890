/*
 * Reads and writes ModelCheckListArguments as a structure with no elements, whose descriptor
 * carries only the AiToolModelImpl class annotation. Writing still goes through
 * ModelCheckListArguments.write$Self; reading consumes the structure, accepts no field, and builds
 * the object with an empty mask.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckListArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object ModelCheckListArgumentsSerializer : GeneratedSerializer<ModelCheckListArguments> {
    /**
     * Zero elements: the only annotation is the class-level one.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckListArguments", this, 0).apply {
        pushClassAnnotation(AiToolModelImpl())
    }

    /**
     * No elements, so no child serializers.
     */
    override fun childSerializers(): Array<KSerializer<*>> = emptyArray<KSerializer<*>>()

    override fun serialize(encoder: Encoder, value: ModelCheckListArguments) {
        val desc = descriptor
        val output: CompositeEncoder = encoder.beginStructure(desc)
        ModelCheckListArguments.`write$Self`(value, output, desc)
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): ModelCheckListArguments {
        val desc = descriptor
        val input: CompositeDecoder = decoder.beginStructure(desc)
        // Stays 0 because there are no fields to mark.
        val seen0 = 0
        var loop = true
        // Sequential formats need no reads; otherwise the loop stops at -1 and any other index
        // throws UnknownFieldException.
        if (!input.decodeSequentially()) {
            while (loop) {
                when (val index = input.decodeElementIndex(desc)) {
                    -1 -> loop = false
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(desc)
        return ModelCheckListArguments(seen0, null)
    }
}

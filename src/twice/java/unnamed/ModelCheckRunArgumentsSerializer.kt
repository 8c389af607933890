/*
 * Converts ModelCheckRunArguments to and from kotlinx.serialization encoders and describes its
 * four fields, with their tool descriptions, to whatever reads the descriptor. Writing is handed
 * to the class's own $serializeSelf between beginStructure and endStructure. Reading takes fields
 * either in fixed order or by index, sets one bit per field read, and passes that mask with the
 * values to the class's constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckRunArguments
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ModelCheckRunArgumentsSerializer : GeneratedSerializer<ModelCheckRunArguments> {
    /**
     * The order of addElement calls fixes the indexes 0 to 3 that deserialize and childSerializers
     * rely on. Each pushAnnotation attaches to the element added just before it, so offset carries
     * no description.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckRunArguments", this, 4).apply {
        addElement("projectId", isOptional = false)
        pushAnnotation(AiToolDescriptionImpl(value = "The project's id from project_list_open"))
        addElement("checks", isOptional = true)
        pushAnnotation(AiToolDescriptionImpl(value = "Check ids, such as no-pk"))
        addElement("offset", isOptional = true)
        addElement("limit", isOptional = true)
        pushAnnotation(AiToolDescriptionImpl(value = "Max findings; capped at 500"))
        pushClassAnnotation(AiToolModelImpl())
    }

    override fun serialize(encoder: Encoder, value: ModelCheckRunArguments) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // The class writes its own fields, so this method only opens and closes the structure
        // around them.
        ModelCheckRunArguments.`$serializeSelf`(self = value, output, serialDesc = descriptor)
        output.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ModelCheckRunArguments {
        val serialDescriptor = descriptor
        // Holds a lazy serializer per field; only index 1, the checks list, is read from it here.
        val typeParameters = ModelCheckRunArguments.childSerializers()
        var projectId: String? = null
        var checks: List<String>? = null
        var decoding = true
        // offset and limit start at 0 and stay 0 unless read, while the mask records which were
        // read, so a missing 0 and a sent 0 can be told apart.
        var offset = 0
        var seen = 0
        var limit = 0
        val input = decoder.beginStructure(serialDescriptor)
        // A decoder that promises every element in order skips the index loop; all four fields are
        // then read, so the mask ends as 1 | 2 | 4 | 8 = 15.
        if (input.decodeSequentially()) {
            projectId = input.decodeStringElement(serialDescriptor, 0)
            seen = seen or 1
            checks = input.decodeNullableSerializableElement(serialDescriptor, 1, typeParameters[1].value as DeserializationStrategy<List<String>?>, checks)
            seen = seen or 2
            offset = input.decodeIntElement(descriptor = serialDescriptor, index = 2)
            seen = seen or 4
            limit = input.decodeIntElement(serialDescriptor, 3)
            seen = seen or 8
        } else {
            // Otherwise fields come in any order and may be missing: decodeElementIndex gives the
            // next index, or -1 at the end. Input with only projectId and limit leaves the mask at
            // 1 | 8 = 9.
            while (decoding) {
                when (val field_index = input.decodeElementIndex(serialDescriptor)) {
                    -1 -> {
                        decoding = false
                    }

                    0 -> {
                        projectId = input.decodeStringElement(serialDescriptor, 0)
                        seen = seen or 1
                    }

                    1 -> {
                        checks = input.decodeNullableSerializableElement(serialDescriptor, 1, typeParameters[1].value as DeserializationStrategy<List<String>?>, checks)
                        seen = seen or 2
                    }

                    2 -> {
                        offset = input.decodeIntElement(descriptor = serialDescriptor, index = 2)
                        seen = seen or 4
                    }

                    3 -> {
                        limit = input.decodeIntElement(serialDescriptor, 3)
                        seen = seen or 8
                    }

                    else -> throw UnknownFieldException(field_index)
                }
            }
        }
        input.endStructure(serialDescriptor)
        // projectId can still be null here if the input lacked it; the mask travels with it.
        return ModelCheckRunArguments(seen, projectId, checks, offset, limit, null)
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        val typeParameters = ModelCheckRunArguments.childSerializers()
        // Same order as the descriptor: projectId, the nullable checks list, offset, limit.
        return arrayOf<KSerializer<*>>(StringSerializer, (typeParameters[1].value as KSerializer<Any>).nullable, IntSerializer, IntSerializer)
    }
}

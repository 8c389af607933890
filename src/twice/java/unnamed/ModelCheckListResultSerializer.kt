/*
 * Reads and writes ModelCheckListResult as a structure of two required elements: checks, a list of
 * ModelCheckEntry, and the boolean checksEnabled. The list's serializer is not built here but
 * taken from entry 0 of ModelCheckListResult.$childSerializers, and both childSerializers and
 * deserialize use it. Writing delegates to ModelCheckListResult.write$Self; reading records the
 * elements read in a bit mask passed to the constructor with the values.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckEntry
import com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckListResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object ModelCheckListResultSerializer : GeneratedSerializer<ModelCheckListResult> {
    /**
     * Both elements are required; indexes 0 and 1 follow this order.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckListResult", this, 2).apply {
        addElement("checks", false)
        addElement("checksEnabled", false)
        // Attaches to checksEnabled, the element added just before it.
        pushAnnotation(AiToolDescriptionImpl(value = "Whether DbSchema runs the enabled checks after each change and shows the findings; model_check_run runs them either way"))
        pushClassAnnotation(AiToolModelImpl())
    }

    /**
     * Entry 0 must serialize List<ModelCheckEntry>, as deserialize casts it to that type.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(ModelCheckListResult.`$childSerializers`[0].value, BooleanSerializer)

    override fun serialize(encoder: Encoder, value: ModelCheckListResult) {
        val desc = descriptor
        val output: CompositeEncoder = encoder.beginStructure(desc)
        ModelCheckListResult.`write$Self`(value, output, desc)
        output.endStructure(desc)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ModelCheckListResult {
        val desc = descriptor
        val input: CompositeDecoder = decoder.beginStructure(desc)
        // Unchecked cast, which the suppression on this method covers.
        val ser = ModelCheckListResult.`$childSerializers`[0].value as DeserializationStrategy<List<ModelCheckEntry>>
        var seen0 = 0
        var loop = true
        var checks: List<ModelCheckEntry>? = null
        var checksEnabled = false
        if (input.decodeSequentially()) {
            // The current checks, null at this point, goes in as the previous value.
            checks = input.decodeSerializableElement(desc, 0, ser, checks)
            seen0 = seen0 or 1
            checksEnabled = input.decodeBooleanElement(desc, 1)
            // Bits 1 and 2 mark checks and checksEnabled; a full read gives 3.
            seen0 = seen0 or 2
        } else {
            while (loop) {
                // -1 ends the loop; any index other than 0 or 1 throws UnknownFieldException.
                when (val index = input.decodeElementIndex(desc)) {
                    -1 -> loop = false
                    0 -> {
                        checks = input.decodeSerializableElement(desc, 0, ser, checks)
                        seen0 = seen0 or 1
                    }
                    1 -> {
                        checksEnabled = input.decodeBooleanElement(desc, 1)
                        seen0 = seen0 or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(desc)
        // Example: input with only checksEnabled yields mask 2 and null checks.
        return ModelCheckListResult(seen0, checks, checksEnabled, null)
    }
}

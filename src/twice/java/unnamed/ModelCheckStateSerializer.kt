/*
 * Writes and reads ModelCheckState as a structure of three elements: id, title and enabled.
 * serialize and deserialize forward to writeState and readState, which share one descriptor.
 * Writing leaves the fields to ModelCheckState.writeSelf. Reading fills locals and a bit mask and
 * passes them to the ModelCheckState constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.settings.ModelCheckState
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

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@Deprecated("This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object ModelCheckStateSerializer : GeneratedSerializer<ModelCheckState> {
    /**
     * Element indices 0, 1 and 2 here must match the indices readState decodes and the order of
     * childSerializers; none of the three is marked optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.settings.ModelCheckState", this, 3).apply {
            addElement("id", false)
            addElement("title", false)
            addElement("enabled", false)
            pushClassAnnotation(AiToolModelMarkerWillow())
        }

    fun writeState(encoder: Encoder, value: ModelCheckState) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        ModelCheckState.writeSelf(value, output, desc)
        output.endStructure(desc)
    }

    fun readState(decoder: Decoder): ModelCheckState {
        val desc = descriptor
        // One bit per element that was read
        var bitMask = 0
        var localId: String? = null
        var localTitle: String? = null
        var localEnabled = false
        val input = decoder.beginStructure(desc)
        // In sequential mode the format delivers the elements in index order, so all three are
        // read without asking for indices, and the mask ends as 0x7.
        if (input.decodeSequentially()) {
            localId = input.decodeStringElement(desc, 0)
            bitMask = bitMask or 0x1
            localTitle = input.decodeStringElement(desc, 1)
            bitMask = bitMask or 0x2
            localEnabled = input.decodeBooleanElement(desc, 2)
            bitMask = bitMask or 0x4
        } else {
            var running = true
            while (running) {
                // Otherwise the loop takes elements in whatever order the input gives them until
                // DECODE_DONE; an index beyond 2 throws UnknownFieldException.
                when (val index = input.decodeElementIndex(desc)) {
                    CompositeDecoder.DECODE_DONE -> running = false
                    0 -> {
                        localId = input.decodeStringElement(desc, 0)
                        bitMask = bitMask or 0x1
                    }
                    1 -> {
                        localTitle = input.decodeStringElement(desc, 1)
                        bitMask = bitMask or 0x2
                    }
                    2 -> {
                        localEnabled = input.decodeBooleanElement(desc, 2)
                        bitMask = bitMask or 0x4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(desc)
        // If the input holds only id and enabled, the mask is 0x5 and title stays null; if it
        // lacks enabled, enabled keeps false. The mask goes to the constructor unchanged.
        return ModelCheckState(bitMask, localId, localTitle, localEnabled, null)
    }

    /**
     * Serializers in element order: two strings, then a boolean.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer(), String.serializer(), Boolean.serializer())
    }

    override fun serialize(encoder: Encoder, value: ModelCheckState) {
        writeState(encoder, value)
    }

    override fun deserialize(decoder: Decoder): ModelCheckState {
        return readState(decoder)
    }
}

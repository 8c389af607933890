/*
 * Converts UiAnswerFileChooserTestingArguments to and from kotlinx.serialization formats as three
 * elements: paths, cancel and returnOpenedWindowTree. The descriptor marks all three optional,
 * gives each an AiToolDescription text, and gives the class an AiToolModelAnnotation. serialize
 * and deserialize forward to encodeArguments and decodeArguments. Writing is handed to the class's
 * writeSelf. Reading collects the values plus a bitmask of the elements seen, then passes both to
 * the class constructor with a trailing null.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiAnswerFileChooserTestingArguments
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object UiAnswerFileChooserTestingArgumentsSerializer : GeneratedSerializer<UiAnswerFileChooserTestingArguments> {
    /**
     * The true flag on each addElement marks the element optional, so input may omit it; each
     * pushAnnotation attaches to the element added just before it.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiAnswerFileChooserTestingArguments", this, 3).apply {
        addElement("paths", true)
        pushAnnotation(AiToolDescriptionImpl39("Absolute paths on the instance's machine: one for an OPEN, SAVE or DIRECTORY chooser, one or more for OPEN_MULTIPLE. Each path must exist, except a SAVE path, whose directory must. Given instead of cancel"))
        addElement("cancel", true)
        pushAnnotation(AiToolDescriptionImpl39("true cancels the chooser; given instead of paths"))
        addElement("returnOpenedWindowTree", true)
        pushAnnotation(AiToolDescriptionImpl39("false leaves openedWindowTree out; windows is answered either way"))
        pushClassAnnotation(AiToolModelAnnotation())
    }

    fun encodeArguments(encoder: Encoder, value: UiAnswerFileChooserTestingArguments) {
        val output = encoder.beginStructure(descriptor)
        UiAnswerFileChooserTestingArguments.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    @OptIn(ExperimentalSerializationApi::class)
    fun decodeArguments(decoder: Decoder): UiAnswerFileChooserTestingArguments {
        // one bit per element that was read
        var mask0 = 0
        var reading = true
        // These are the values used when an element is absent from the input: paths stays null and
        // both flags stay false.
        var paths: List<String>? = null
        var cancel = false
        var returnOpenedWindowTree = false
        val input = decoder.beginStructure(descriptor)
        // Index 0 of the class's lazily built child serializers is the one that decodes paths.
        val lazySerializers = UiAnswerFileChooserTestingArguments.getChildSerializers()
        // Formats that decode sequentially supply every element in descriptor order, so all three
        // are read and the mask ends as 0b111 (7).
        if (input.decodeSequentially()) {
            paths = input.decodeNullableSerializableElement(descriptor, 0, lazySerializers.get(0).value as DeserializationStrategy<List<String>>, paths)
            mask0 = mask0 or 1
            cancel = input.decodeBooleanElement(descriptor, 1)
            mask0 = mask0 or (1 shl 1)
            returnOpenedWindowTree = input.decodeBooleanElement(descriptor, 2)
            mask0 = mask0 or (1 shl 2)
        } else {
            // Otherwise elements arrive in any order until DECODE_DONE; for example, input holding
            // only cancel=true sets just bit 1, giving mask 2 with paths null and
            // returnOpenedWindowTree false.
            while (reading) {
                // Any index other than 0, 1, 2 or DECODE_DONE throws UnknownFieldException.
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> {
                        reading = false
                    }
                    0 -> {
                        paths = input.decodeNullableSerializableElement(descriptor, 0, lazySerializers.get(0).value as DeserializationStrategy<List<String>>, paths)
                        mask0 = mask0 or 1
                    }
                    1 -> {
                        cancel = input.decodeBooleanElement(descriptor, 1)
                        mask0 = mask0 or (1 shl 1)
                    }
                    2 -> {
                        returnOpenedWindowTree = input.decodeBooleanElement(descriptor, 2)
                        mask0 = mask0 or (1 shl 2)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)

        return UiAnswerFileChooserTestingArguments(mask0, paths, cancel, returnOpenedWindowTree, null)
    }

    /**
     * The paths serializer is wrapped as nullable to match its null default; both flags use the
     * plain Boolean serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        (UiAnswerFileChooserTestingArguments.getChildSerializers()[0].value as KSerializer<Any>).nullable,
        BooleanSerializer.INSTANCE,
        BooleanSerializer.INSTANCE,
    )

    override fun serialize(encoder: Encoder, value: UiAnswerFileChooserTestingArguments) = encodeArguments(encoder, value)

    override fun deserialize(decoder: Decoder): UiAnswerFileChooserTestingArguments = decodeArguments(decoder)
}

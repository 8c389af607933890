/*
 * Writes and reads the highlight tool's arguments with kotlinx.serialization, for the four fields
 * target, style, durationMs and until. The descriptor names each element, marks every element but
 * target optional, and attaches a description to each, plus a class-level model annotation.
 * Writing hands field output to VideoHighlightTargetArguments.writeSelf inside one structure.
 * Reading collects the fields either in order or by index, records in a bit mask which ones
 * arrived, and passes that mask to the class's constructor. Field serializers come from
 * fieldSerializers, and childSerializers must list them in element index order.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHighlightTargetArguments
import com.alravia.dbschema.ai.mcp.puppet.video.effect.EffectUntil
import com.alravia.dbschema.ai.mcp.puppet.video.effect.HighlightStyle

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object VideoHighlightTargetArgumentsSerializer : GeneratedSerializer<VideoHighlightTargetArguments> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHighlightTargetArguments",
            this,
            4,
        ).apply {
            // pushAnnotation attaches to the element added last, so each description has to follow
            // its own addElement.
            addElement("target", false)
            pushAnnotation(AiToolDescriptionAnnotation("Address of what to highlight: a node, or a diagram element"))
            // True marks the element optional, so input may leave it out.
            addElement("style", true)
            pushAnnotation(
                AiToolDescriptionAnnotation(
                    "outline, a rounded rectangle in the accent color around target, or dim-others, the rest of the frame darkened",
                ),
            )
            addElement("durationMs", true)
            pushAnnotation(
                AiToolDescriptionAnnotation(
                    "How long the highlight shows once faded in, in milliseconds of clip time, before it fades out. Not with until; the highlight shows until the next call when neither is given",
                ),
            )
            addElement("until", true)
            pushAnnotation(
                AiToolDescriptionAnnotation(
                    "next-call: the highlight shows until the next call of a tool that delivers input, or that shows an effect, which is what it does when neither this nor durationMs is given. Not with durationMs",
                ),
            )
            pushClassAnnotation(AiToolModelAnnotation())
        }

    fun writeArguments(encoder: Encoder, arguments: VideoHighlightTargetArguments) {
        val output = encoder.beginStructure(descriptor)
        VideoHighlightTargetArguments.writeSelf(arguments, output, descriptor)
        output.endStructure(descriptor)
    }

    fun readArguments(decoder: Decoder): VideoHighlightTargetArguments {
        // Bit i is set when element i is read; input giving only target and until ends with 0x1 or
        // 0x8, which is 0x9.
        var operationIndex = 0
        var target: Address? = null
        var style: HighlightStyle? = null
        var durationMs: Long? = null
        var until: EffectUntil? = null
        val input = decoder.beginStructure(descriptor)
        // Indexes 1 and 3 are read lazily from this array; entries 0 and 2 are not used, since
        // target and durationMs have fixed serializers.
        val serializers = VideoHighlightTargetArguments.fieldSerializers()
        // When the format promises every element in order, each is read once at its index with no
        // element-index loop.
        if (input.decodeSequentially()) {
            target = input.decodeSerializableElement(descriptor, 0, AddressSerializer, target)
            operationIndex = operationIndex or 0x1
            style = input.decodeSerializableElement(descriptor, 1, serializers[1].value, style)
            operationIndex = operationIndex or 0x2
            // durationMs and until are read as nullable, so an explicit null is kept as null and
            // its bit is still set.
            durationMs = input.decodeNullableSerializableElement(descriptor, 2, LongSerializer, durationMs)
            operationIndex = operationIndex or 0x4
            until =
                input.decodeNullableSerializableElement(descriptor, 3, serializers[3].value, until)
            operationIndex = operationIndex or 0x8
        } else {
            while (true) {
                // An index of -1 means the structure has no more elements; any index past 3 is
                // refused.
                when (val index = input.decodeElementIndex(descriptor)) {
                    0 -> {
                        target = input.decodeSerializableElement(descriptor, 0, AddressSerializer, target)
                        operationIndex = operationIndex or 0x1
                    }

                    1 -> {
                        style = input.decodeSerializableElement(descriptor, 1, serializers[1].value, style)
                        operationIndex = operationIndex or 0x2
                    }

                    2 -> {
                        durationMs = input.decodeNullableSerializableElement(descriptor, 2, LongSerializer, durationMs)
                        operationIndex = operationIndex or 0x4
                    }

                    3 -> {
                        until =
                            input.decodeNullableSerializableElement(descriptor, 3, serializers[3].value, until)
                        operationIndex = operationIndex or 0x8
                    }

                    -1 -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // A field that never arrived stays null here; the mask is what lets the constructor tell
        // it apart from a field given as null.
        return VideoHighlightTargetArguments(operationIndex, target, style, durationMs, until, null)
    }

    /**
     * Order must match the element indexes 0 to 3; the nullable wrappers for 2 and 3 match the
     * nullable reads above.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = VideoHighlightTargetArguments.fieldSerializers()
        return arrayOf(
            AddressSerializer,
            serializers[1].value,
            LongSerializer.nullable,
            serializers[3].value.nullable,
        )
    }

    override fun serialize(
        encoder: Encoder,
        value: VideoHighlightTargetArguments,
    ) {
        writeArguments(encoder, value)
    }

    override fun deserialize(decoder: Decoder): VideoHighlightTargetArguments = readArguments(decoder)
}

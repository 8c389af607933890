/*
 * Converts EncoderMissing to and from kotlinx.serialization structures with three elements: code,
 * encoder and format. The descriptor is built once in init and fixes their names and indices,
 * marks code as optional, and attaches descriptions to encoder and format and a model annotation
 * to the class. serialize hands the fields to EncoderMissing.writeSelf. deserialize reads them
 * either in fixed order or by index, and passes a bitmask of the elements it saw to
 * EncoderMissing's constructor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.recording.EncoderMissing
import com.alravia.dbschema.ai.mcp.puppet.capture.recording.RecordingFormat
import com.alravia.dbschema.ai.mcp.puppet.failure.FailureCode
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
@Deprecated(
    message = "This synthesized declaration should not be used directly",
    level = DeprecationLevel.HIDDEN,
)
public object EncoderMissingSerializer : GeneratedSerializer<EncoderMissing> {
    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor =
            PluginGeneratedSerialDescriptor(
                "com.alravia.dbschema.ai.mcp.puppet.capture.recording.EncoderMissing",
                this,
                3,
            )
        // Indices follow insertion order: code is 0, encoder 1, format 2. deserialize and
        // childSerializers rely on that numbering, and because code is optional, input may leave
        // it out.
        serialDescriptor.addElement("code", isOptional = true)
        serialDescriptor.addElement("encoder", isOptional = false)
        // pushAnnotation applies to the element added last, so this description belongs to
        // encoder; moving it above addElement would attach it to code.
        serialDescriptor.pushAnnotation(
            ToolDescriptionAnnotation(
                "The ffmpeg encoder that the format needs and the listing at startup did not carry",
            ),
        )
        serialDescriptor.addElement("format", isOptional = false)
        serialDescriptor.pushAnnotation(
            ToolDescriptionAnnotation("The format that needs the encoder"),
        )
        // A class annotation describes the whole type rather than one element.
        serialDescriptor.pushClassAnnotation(AiToolModelAnnotation())
        descriptor = serialDescriptor
    }

    override fun serialize(encoder: Encoder, value: EncoderMissing) {
        // beginStructure and endStructure bracket writeSelf, which writes the fields against this
        // same descriptor.
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        EncoderMissing.writeSelf(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): EncoderMissing {
        var code: FailureCode?
        var encoderName: String?
        var format: RecordingFormat?
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // Slots 0 and 2 supply the serializers for code and format; encoder uses the built-in
        // String serializer instead.
        val lazySerializers = EncoderMissing.serializers
        var seen: Int
        // When the decoder promises every element in descriptor order, the index loop is skipped
        // and all three are read directly.
        var decodeSequentially: Boolean = compositeDecoder.decodeSequentially()
        var readCode: FailureCode? = null
        if (decodeSequentially) {
            val sequentialCode: FailureCode? = compositeDecoder.decodeSerializableElement(
                descriptor,
                0,
                lazySerializers[0].value as DeserializationStrategy<FailureCode?>,
                null,
            )
            val sequentialEncoder: String = compositeDecoder.decodeStringElement(descriptor, 1)
            // 7 is bits 1, 2 and 4 together; this path reads all three elements, so each counts as
            // present.
            seen = 7
            encoderName = sequentialEncoder
            code = sequentialCode
            format = compositeDecoder.decodeSerializableElement(
                descriptor,
                2,
                lazySerializers[2].value as DeserializationStrategy<RecordingFormat?>,
                null,
            )
        } else {
            var reading = true
            seen = 0
            var readFormat: RecordingFormat? = null
            var readEncoder: String? = null
            while (reading) {
                // -1 means no elements remain. Any index above 2 names a field this descriptor
                // does not have and fails with UnknownFieldException.
                val decodeElementIndex: Int = compositeDecoder.decodeElementIndex(descriptor)
                when (decodeElementIndex) {
                    -1 -> reading = false
                    0 -> {
                        // The value read so far is passed as the previous value, so the decoder
                        // has it at hand if the key repeats.
                        readCode = compositeDecoder.decodeSerializableElement(
                            descriptor,
                            0,
                            lazySerializers[0].value as DeserializationStrategy<FailureCode?>,
                            readCode,
                        )
                        // Bits 1, 2 and 4 mark code, encoder and format as seen. The constructor
                        // receives them as its first argument.
                        seen = seen or 1
                    }
                    1 -> {
                        val decodedEncoder: String = compositeDecoder.decodeStringElement(
                            descriptor,
                            1,
                        )
                        seen = seen or 2
                        readEncoder = decodedEncoder
                    }
                    2 -> {
                        val decodedFormat: RecordingFormat? = compositeDecoder.decodeSerializableElement(
                            descriptor,
                            2,
                            lazySerializers[2].value as DeserializationStrategy<RecordingFormat?>,
                            readFormat,
                        )
                        readFormat = decodedFormat
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
            code = readCode
            encoderName = readEncoder
            format = readFormat
        }
        // Ends the structure only after every element has been read.
        compositeDecoder.endStructure(descriptor)
        // encoderName and format can still be null here if the input lacked them; the constructor
        // gets them as they are, along with the seen mask.
        return EncoderMissing(seen, code, encoderName, format, null)
    }

    /**
     * Serializers are listed in descriptor index order, matching the slots used when decoding.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = EncoderMissing.serializers
        return arrayOf(
            lazySerializers[0].value,
            String.serializer(),
            lazySerializers[2].value,
        )
    }
}

/*
 * Writes and reads AppError as a structure of four elements, with indexes 0 to 3 for code,
 * exceptionType, message and frames. The descriptor is built once in init; it marks only code as
 * optional and attaches a description to each of the other three elements. serialize wraps
 * AppError.writeSelf in a begin and end structure call. deserialize reads the elements, records
 * each in a bit mask and hands the mask and the values to AppError's constructor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.AppError
import com.alravia.dbschema.ai.mcp.puppet.failure.FailureCode
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object AppErrorSerializer : GeneratedSerializer<AppError> {
    override val descriptor: SerialDescriptor

    init {
        val _descriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.failure.AppError", this, 4)
        _descriptor.addElement("code", true)
        _descriptor.addElement("exceptionType", false)
        // pushAnnotation attaches to the element added last, so each description must follow its
        // addElement call, or it would label the wrong element.
        _descriptor.pushAnnotation(AppErrorDescription("The simple name of the exception class the application threw"))
        _descriptor.addElement("message", false)
        _descriptor.pushAnnotation(AppErrorDescription("The message the exception carried; empty when it carried none"))
        _descriptor.addElement("frames", false)
        _descriptor.pushAnnotation(AppErrorDescription("The innermost stack frames, outermost last, at most 5 of them"))
        // Applies to the structure as a whole rather than to any one element.
        _descriptor.pushClassAnnotation(AppErrorModelAnnotation())
        descriptor = _descriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val typeParams = AppError.serializers
        // The order must match element indexes 0 to 3. Code and frames take their serializers from
        // AppError.serializers, and both text elements use the plain String serializer.
        return arrayOf(typeParams[0].value, String.serializer(), String.serializer(), typeParams[3].value)
    }

    override fun serialize(encoder: Encoder, value: AppError) {
        val output = encoder.beginStructure(descriptor)
        AppError.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): AppError {
        // each bit of seen0 marks one element that was read
        var seen0 = 0
        var local0: FailureCode? = null
        var local1: String? = null
        var local2: String? = null
        var local3: List<String>? = null
        var flag = true
        val input = decoder.beginStructure(descriptor)
        val typeParams = AppError.serializers
        // A decoder that reports sequential decoding supplies every element in index order, so
        // each one is read once without asking for an index.
        if (input.decodeSequentially()) {
            local0 = input.decodeSerializableElement<FailureCode>(descriptor, 0, typeParams[0].value as DeserializationStrategy<FailureCode>, local0)
            seen0 = seen0 or 1
            local1 = input.decodeStringElement(descriptor, 1)
            seen0 = seen0 or 2
            local2 = input.decodeStringElement(descriptor, 2)
            seen0 = seen0 or 4
            local3 = input.decodeSerializableElement<List<String>>(descriptor, 3, typeParams[3].value as DeserializationStrategy<List<String>>, local3)
            seen0 = seen0 or 8
        } else {
            while (flag) {
                // Here elements may come in any order or be absent. An index of -1 ends the loop,
                // and any index outside 0 to 3 throws UnknownFieldException.
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    0 -> {
                        local0 = input.decodeSerializableElement<FailureCode>(descriptor, 0, typeParams[0].value as DeserializationStrategy<FailureCode>, local0)
                        seen0 = seen0 or 1
                    }

                    -1 -> flag = false
                    1 -> {
                        local1 = input.decodeStringElement(descriptor, 1)
                        seen0 = seen0 or 2
                    }

                    2 -> {
                        local2 = input.decodeStringElement(descriptor, 2)
                        seen0 = seen0 or 4
                    }

                    3 -> {
                        local3 = input.decodeSerializableElement<List<String>>(descriptor, 3, typeParams[3].value as DeserializationStrategy<List<String>>, local3)
                        seen0 = seen0 or 8
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Elements that were never read stay null. For example, input holding only exceptionType,
        // message and frames gives a mask of 2 or 4 or 8 = 14, with bit 1 clear because code is
        // missing.
        return AppError(seen0, local0, local1, local2, local3)
    }
}

/*
 * Reads and writes CursorOptions with kotlinx.serialization: the optional size and starting point
 * of the drawn cursor. Both elements are optional and nullable. write delegates to
 * CursorOptions.writeSelf inside a structure. read accepts elements in fixed order or by index and
 * uses ScreenPointSerializer for the point.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint
import com.alravia.dbschema.ai.mcp.puppet.tool.video.CursorOptions
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object CursorOptionsSerializer: GeneratedSerializer<CursorOptions> {
    /**
     * 2 must match the number of addElement calls below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.mcp.puppet.tool.video.CursorOptions",
        CursorOptionsSerializer,
        2
    ).apply {
        // true marks each element optional, and the pushAnnotation after each addElement attaches
        // the description to that element.
        addElement("size", true)
        pushAnnotation(AiToolDescriptionAnnotation30("Height of the drawn cursor in logical pixels, above 0; 32 when left out"))

        addElement("startAt", true)
        pushAnnotation(AiToolDescriptionAnnotation30("Where the drawn cursor starts, in logical screen coordinates; the canvas center when left out"))

        pushClassAnnotation(AiToolModelAnnotation55())
    }

    override fun serialize(encoder: Encoder, value: CursorOptions) {
        return write(encoder, value)
    }

    fun write(encoder: Encoder, value: CursorOptions) {
        val cOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        CursorOptions.writeSelf(value, cOutput, descriptor)
        cOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): CursorOptions {
        return read(decoder)
    }

    fun read(decoder: Decoder): CursorOptions {
        var fields0And3: Int = 0
        // Both start null, so input lacking an element yields null for it in the built
        // CursorOptions; any default named in the descriptions is not applied here.
        var local0: Double? = null
        var local1: ScreenPoint? = null
        val cInput: CompositeDecoder = decoder.beginStructure(descriptor)
        // The sequential path reads size and then startAt by fixed index.
        if (cInput.decodeSequentially()) {
            local0 = cInput.decodeNullableSerializableElement(descriptor, 0, Double.serializer(), local0)
            fields0And3 = fields0And3 or 0x1
            local1 = cInput.decodeNullableSerializableElement(descriptor, 1, ScreenPointSerializer, local1)
            fields0And3 = fields0And3 or 0x2
        } else {
            var cont: Boolean = true
            while (cont) {
                // Indices arrive in any order until -1 ends the structure, and any index above 1
                // raises UnknownFieldException.
                val index: Int = cInput.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> cont = false
                    0 -> {
                        local0 = cInput.decodeNullableSerializableElement(descriptor, 0, Double.serializer(), local0)
                        fields0And3 = fields0And3 or 0x1
                    }

                    1 -> {
                        // This must be the same serializer that childSerializers lists at index 1.
                        local1 = cInput.decodeNullableSerializableElement(descriptor, 1, ScreenPointSerializer, local1)
                        fields0And3 = fields0And3 or 0x2
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        cInput.endStructure(descriptor)
        return CursorOptions(
            size = local0,
            startAt = local1
        )
    }

    /**
     * Both entries are nullable, matching the Double? and ScreenPoint? values read above.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(Double.serializer().nullable, ScreenPointSerializer.nullable)
}

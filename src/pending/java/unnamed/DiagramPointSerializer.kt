package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramPoint
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object DiagramPointSerializer : GeneratedSerializer<DiagramPoint> {
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(DoubleSerializer, DoubleSerializer)

    /**
     * Fields may arrive in order or by index; seen1 records which ones were read, bit 1 for x and
     * bit 2 for y.
     */
    override fun deserialize(decoder: Decoder): DiagramPoint {
        var x: Double = 0.0
        var y: Double = 0.0
        var seen1 = 0
        val structuredDecoder = decoder.beginStructure(descriptor)
        if (structuredDecoder.decodeSequentially()) {
            x = structuredDecoder.decodeDoubleElement(descriptor, 0)
            seen1 = seen1 or 1
            y = structuredDecoder.decodeDoubleElement(descriptor, 1)
            seen1 = seen1 or 2
        } else {
            var localContinue = true
            while (localContinue) {
                val index = structuredDecoder.decodeElementIndex(descriptor)
                // An index of -1 ends the structure; any index other than 0 or 1 is rejected.
                when (index) {
                    -1 -> localContinue = false
                    0 -> {
                        x = structuredDecoder.decodeDoubleElement(descriptor, 0)
                        seen1 = seen1 or 1
                    }

                    1 -> {
                        y = structuredDecoder.decodeDoubleElement(descriptor, 1)
                        seen1 = seen1 or 2
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed before the required-field check, so the decoder ends in a
        // consistent state.
        structuredDecoder.endStructure(descriptor)

        // Both fields are required.
        if ((seen1 and 3) != 3) throwMissingFieldException(seen1, 3, descriptor)
        return DiagramPoint(x = x, y = y)
    }

    override fun serialize(encoder: Encoder, value: DiagramPoint) {
        val structuredEncoder = encoder.beginStructure(descriptor)
        DiagramPoint.writeSelf(value, structuredEncoder, descriptor)
        structuredEncoder.endStructure(descriptor)
    }

    /**
     * Each description is pushed right after its element, which attaches it to that element; the
     * model annotation applies to the class.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramPoint", this, 2).apply {
        addElement("x", false)
        pushAnnotation(DiagramPointDescription("Distance from the left edge of the drawing, in the drawing's own units"))
        addElement("y", false)
        pushAnnotation(DiagramPointDescription("Distance from the top edge of the drawing, in the drawing's own units"))
        pushClassAnnotation(DiagramPointModelAnnotation())
    }
}

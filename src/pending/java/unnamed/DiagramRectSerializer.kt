package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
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
object DiagramRectSerializer : GeneratedSerializer<DiagramRect> {
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(DoubleSerializer, DoubleSerializer, DoubleSerializer, DoubleSerializer)

    override fun deserialize(decoder: Decoder): DiagramRect {
        var x: Double = 0.0
        var y: Double = 0.0
        var width: Double = 0.0
        var height: Double = 0.0
        // Bits 1, 2, 4 and 8 mark x, y, width and height as read; all four set gives 15.
        var seen1 = 0
        val structuredDecoder = decoder.beginStructure(descriptor)
        if (structuredDecoder.decodeSequentially()) {
            x = structuredDecoder.decodeDoubleElement(descriptor, 0)
            seen1 = seen1 or 1
            y = structuredDecoder.decodeDoubleElement(descriptor, 1)
            seen1 = seen1 or 2
            width = structuredDecoder.decodeDoubleElement(descriptor, 2)
            seen1 = seen1 or 4
            height = structuredDecoder.decodeDoubleElement(descriptor, 3)
            seen1 = seen1 or 8
        } else {
            var localContinue = true
            while (localContinue) {
                val index = structuredDecoder.decodeElementIndex(descriptor)
                // An index of -1 ends the structure; any index outside 0..3 is rejected.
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

                    2 -> {
                        width = structuredDecoder.decodeDoubleElement(descriptor, 2)
                        seen1 = seen1 or 4
                    }

                    3 -> {
                        height = structuredDecoder.decodeDoubleElement(descriptor, 3)
                        seen1 = seen1 or 8
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed before the required-field check.
        structuredDecoder.endStructure(descriptor)

        // All four fields are required.
        if ((seen1 and 15) != 15) throwMissingFieldException(seen1, 15, descriptor)
        return DiagramRect(x = x, y = y, width = width, height = height)
    }

    override fun serialize(encoder: Encoder, value: DiagramRect) {
        val structuredEncoder = encoder.beginStructure(descriptor)
        DiagramRect.writeSelf(value, structuredEncoder, descriptor)
        structuredEncoder.endStructure(descriptor)
    }

    /**
     * Each description is pushed right after its element, which attaches it to that element;
     * element order must match the indexes used in deserialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect", this, 4).apply {
        addElement("x", false)
        pushAnnotation(DiagramRectDescription("Distance from the left edge of the drawing, in the drawing's own units"))
        addElement("y", false)
        pushAnnotation(DiagramRectDescription("Distance from the top edge of the drawing, in the drawing's own units"))
        addElement("width", false)
        pushAnnotation(DiagramRectDescription("Width in the drawing's own units"))
        addElement("height", false)
        pushAnnotation(DiagramRectDescription("Height in the drawing's own units"))
        pushClassAnnotation(DiagramRectModelAnnotation())
    }
}

/*
 * Reads and writes ShapeDeleteResult as a two-element structure, an optional dataNotice at index 0
 * and a required text at index 1. Writing is handed to ShapeDeleteResult.writeSelf between
 * beginStructure and endStructure; reading fills two locals and passes them, with a presence mask,
 * to a ShapeDeleteResult constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeDeleteResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object ShapeDeleteResultSerializer : GeneratedSerializer<ShapeDeleteResult> {
    public override val descriptor: SerialDescriptor = 
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeDeleteResult", this, 2).apply {
            addElement("dataNotice", isOptional = true)
            addElement("text", isOptional = false)
            // Attaches to text, the element added just before it.
            pushAnnotation(ShapeDeleteResultDescriptionImpl("The removed shape's text"))
            pushClassAnnotation(ShapeDeleteResultClassAnnotation())
        }

    private fun encodeValue(encoder: Encoder, value: ShapeDeleteResult) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        ShapeDeleteResult.writeSelf(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    private fun decodeValue(decoder: Decoder): ShapeDeleteResult {
        // bit mask of the elements that were read
        var seen = 0
        var dataNotice: String? = null
        var text: String? = null
        var compoundObserver = decoder.beginStructure(descriptor)
        // When the format delivers elements in index order, both strings are read in one pass and
        // the mask becomes 1 or 2 = 3.
        if (compoundObserver.decodeSequentially()) {
            dataNotice = compoundObserver.decodeStringElement(descriptor, 0)
            seen = seen or 1
            text = compoundObserver.decodeStringElement(descriptor, 1)
            seen = seen or 2
        } else {
            var loop = true
            while (loop) {
                var idx = compoundObserver.decodeElementIndex(descriptor)
                // -1 ends the loop, any index other than 0 or 1 raises UnknownFieldException, and
                // a repeated index overwrites the earlier string.
                when (idx) {
                    -1 -> loop = false
                    0 -> {
                        dataNotice = compoundObserver.decodeStringElement(descriptor, idx)
                        seen = seen or 1
                    }
                    1 -> {
                        text = compoundObserver.decodeStringElement(descriptor, idx)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        compoundObserver.endStructure(descriptor)
        // Input holding only text gives seen = 2, leaving bit 1 for dataNotice clear and its local
        // null.
        return ShapeDeleteResult(seen, dataNotice, text, null)
    }

    /**
     * Both elements are strings, so the array is built directly with no shared serializers, in the
     * same order as the descriptor.
     */
    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer, 
        StringSerializer
    )

    public override fun serialize(encoder: Encoder, value: ShapeDeleteResult): Unit = encodeValue(encoder, value)

    public override fun deserialize(decoder: Decoder): ShapeDeleteResult = decodeValue(decoder)

}

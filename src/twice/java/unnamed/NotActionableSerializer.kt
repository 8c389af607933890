/*
 * Turns a NotActionable failure into a four-element structure and back through
 * kotlinx.serialization. Writing places NotActionable.writeSelf between beginStructure and
 * endStructure, and writeSelf decides which elements are written. Reading takes code, check, path
 * and detail in index order when the decoder reads sequentially. Otherwise it takes them by the
 * index the decoder reports until DECODE_DONE. It sets one bit per element read and hands the
 * values and the mask to the NotActionable constructor. The serializer for code is the lazy at
 * index 0 of NotActionable.childSerializers.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.FailureCode
import com.alravia.dbschema.ai.mcp.puppet.failure.NotActionable
import kotlinx.serialization.DeserializationStrategy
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

// Writes and reads a NotActionable failure: its code, the check that failed, the target's path and what the check saw.
@OptIn(InternalSerializationApi::class)
object NotActionableSerializer : GeneratedSerializer<NotActionable> {

    /**
     * Indices 0 to 3 follow the addElement order and must match deserialize and childSerializers.
     * Each pushAnnotation follows the addElement it describes, since it attaches to the element
     * added last. Code, the only optional element, has no description.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.failure.NotActionable", this, 4).apply {
            addElement("code", true)
            addElement("check", false)
            pushAnnotation(AiToolDescription("The name of the check that failed: an actionability check's name, or the name of a check that the tool or the diagram resolver owns, which the tool's description gives; for an element of a diagram, CLICKABLE where the pane would not hit it at a click, ROUTED where a relation has no line yet, and VISIBLE where a capture of it was refused because it is scrolled outside the area the pane currently shows"))
            addElement("path", false)
            pushAnnotation(AiToolDescription("The id path of the target, from the scene root down; empty when nothing on the way carries an id"))
            addElement("detail", false)
            pushAnnotation(AiToolDescription("What the check saw: the node a click would land on instead, the ancestor that hides, clips or disables the target, the bounds that moved, or the class of a control that cannot be typed into"))
            pushClassAnnotation(NotActionableClassAnnotation())
        }

    override fun serialize(encoder: Encoder, value: NotActionable) {
        val descriptor = this.descriptor
        val output = encoder.beginStructure(descriptor)
        NotActionable.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    /**
     * The lazy's untyped serializer is cast to a FailureCode strategy, hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): NotActionable {
        val descriptor = this.descriptor
        var reading = true
        // One bit per element read, in element order.
        var seen = 0
        var code: FailureCode? = null
        var check: String? = null
        var path: String? = null
        var detail: String? = null
        val input = decoder.beginStructure(descriptor)
        val lazies = NotActionable.childSerializers()
        // In sequential mode all four elements are read, so seen ends at 1 or 2 or 4 or 8 = 15.
        if (input.decodeSequentially()) {
            code = input.decodeSerializableElement(descriptor, 0, lazies[0].value as DeserializationStrategy<FailureCode>, code)
            seen = seen or 1
            check = input.decodeStringElement(descriptor, 1)
            seen = seen or 2
            path = input.decodeStringElement(descriptor, 2)
            seen = seen or 4
            detail = input.decodeStringElement(descriptor, 3)
            seen = seen or 8
        } else {
            while (reading) {
                // Any order is accepted; a repeated index overwrites its value, and an index above
                // 3 throws UnknownFieldException.
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        code = input.decodeSerializableElement(descriptor, 0, lazies[0].value as DeserializationStrategy<FailureCode>, code)
                        seen = seen or 1
                    }
                    1 -> {
                        check = input.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        path = input.decodeStringElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        detail = input.decodeStringElement(descriptor, 3)
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // If the input carries only check and path, seen is 2 or 4 = 6, and code and detail stay
        // null.
        return NotActionable(seen, code, check, path, detail, null)
    }

    /**
     * Resolves the code's lazy serializer on each call; the three string serializers follow in
     * index order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazies = NotActionable.childSerializers()
        return arrayOf(lazies[0].value, String.serializer(), String.serializer(), String.serializer())
    }
}

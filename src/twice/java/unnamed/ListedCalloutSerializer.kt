/*
 * Converts ListedCallout to and from kotlinx.serialization formats as six elements: text, address,
 * bounds, screenBounds, selected and highlighted. The descriptor pairs every element but
 * screenBounds with a ListedCalloutDescription and marks the class with AiToolModelSlot. write
 * lets ListedCallout.writeSelf emit the fields inside an open structure. read collects the values
 * and a seen-element mask and passes them to the mask-taking ListedCallout constructor, throwing
 * only for unknown indexes.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.ListedCallout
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
import kotlinx.serialization.internal.StringSerializer

@Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object ListedCalloutSerializer : GeneratedSerializer<ListedCallout> {
    override val descriptor: SerialDescriptor = run {
        // elementsCount has to match the six addElement calls, whose order fixes indexes 0 to 5.
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            serialName = "com.alravia.dbschema.ai.mcp.puppet.tool.diagram.ListedCallout",
            generatedSerializer = this,
            elementsCount = 6,
        )
        serialDescriptor.addElement(name = "text", isOptional = false)
        serialDescriptor.pushAnnotation(
            ListedCalloutDescription(value = "First line of the text, as an address's callout takes it")
        )
        // address is the only optional element and is decoded as nullable.
        serialDescriptor.addElement(name = "address", isOptional = true)
        serialDescriptor.pushAnnotation(
            ListedCalloutDescription(
                value =
                "Address of the callout; absent if the pane has no id path or the first line is blank"
            )
        )
        serialDescriptor.addElement(name = "bounds", isOptional = false)
        serialDescriptor.pushAnnotation(ListedCalloutDescription(value = "Bounds in diagram coordinates"))
        // screenBounds gets no description: the next pushAnnotation follows selected's addElement,
        // so it attaches to selected.
        serialDescriptor.addElement(name = "screenBounds", isOptional = false)
        serialDescriptor.addElement(name = "selected", isOptional = false)
        serialDescriptor.pushAnnotation(
            ListedCalloutDescription(value = "Whether the pane's selection holds it")
        )
        serialDescriptor.addElement(name = "highlighted", isOptional = false)
        serialDescriptor.pushAnnotation(
            ListedCalloutDescription(value = "Whether the pane highlights it")
        )
        // pushClassAnnotation applies to the whole descriptor, not to highlighted, the last
        // element added.
        serialDescriptor.pushClassAnnotation(AiToolModelSlot())
        serialDescriptor
    }

    fun write(encoder: Encoder, value: ListedCallout) {
        val serialDesc = descriptor
        val compositeOutput = encoder.beginStructure(serialDesc)
        // writeSelf writes the fields into the structure this method opens and closes.
        ListedCallout.writeSelf(value, compositeOutput, serialDesc)
        compositeOutput.endStructure(serialDesc)
    }

    fun read(decoder: Decoder): ListedCallout {
        val serialDesc = descriptor
        var flag = true
        // Element i sets bit 1 shl i: text 1, address 2, bounds 4, screenBounds 8, selected 0x10,
        // highlighted 0x20; reading all six gives 0x3F, which is 63.
        var bitMask0 = 0
        var input_text: String? = null
        var input_address: Address? = null
        var input_bounds: DiagramRect? = null
        var input_screenBounds: ScreenBounds? = null
        // The booleans start false, so an absent flag reaches the constructor as false with its
        // bit clear.
        var input_selected: Boolean = false
        var input_highlighted: Boolean = false
        val compositeDecoder = decoder.beginStructure(serialDesc)
        // A sequential format supplies all six elements in declaration order, so each is read once
        // without asking for indexes.
        if (compositeDecoder.decodeSequentially()) {
            input_text = compositeDecoder.decodeStringElement(serialDesc, 0)
            bitMask0 = bitMask0 or 1
            input_address = compositeDecoder.decodeNullableSerializableElement(
                serialDesc,
                1,
                AddressSerializer,
                input_address,
            )
            bitMask0 = bitMask0 or 2
            // The current value, null at this point, is passed in as the previous value the
            // decoder may update.
            input_bounds = compositeDecoder.decodeSerializableElement(
                serialDesc,
                2,
                DiagramRectSerializer,
                input_bounds,
            )
            bitMask0 = bitMask0 or 4
            input_screenBounds = compositeDecoder.decodeSerializableElement(
                serialDesc,
                3,
                ScreenBoundsSerializer,
                input_screenBounds,
            )
            bitMask0 = bitMask0 or 8
            input_selected = compositeDecoder.decodeBooleanElement(serialDesc, 4)
            bitMask0 = bitMask0 or 0x00000010
            input_highlighted = compositeDecoder.decodeBooleanElement(serialDesc, 5)
            bitMask0 = bitMask0 or 0x00000020
        } else {
            // Otherwise indexes arrive in any order until DECODE_DONE; a repeated index decodes
            // again with the value already held and sets the same bit, and an index above 5
            // throws.
            while (flag) {
                val index = compositeDecoder.decodeElementIndex(serialDesc)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> flag = false
                    0 -> {
                        input_text = compositeDecoder.decodeStringElement(serialDesc, 0)
                        bitMask0 = bitMask0 or 1
                    }

                    1 -> {
                        // A null address is decoded as such and its bit is still set, so a present
                        // null differs in the mask from an absent address.
                        input_address = compositeDecoder.decodeNullableSerializableElement(
                            serialDesc,
                            1,
                            AddressSerializer,
                            input_address,
                        )
                        bitMask0 = bitMask0 or 2
                    }

                    2 -> {
                        input_bounds = compositeDecoder.decodeSerializableElement(
                            serialDesc,
                            2,
                            DiagramRectSerializer,
                            input_bounds,
                        )
                        bitMask0 = bitMask0 or 4
                    }

                    3 -> {
                        input_screenBounds = compositeDecoder.decodeSerializableElement(
                            serialDesc,
                            3,
                            ScreenBoundsSerializer,
                            input_screenBounds,
                        )
                        bitMask0 = bitMask0 or 8
                    }

                    4 -> {
                        input_selected = compositeDecoder.decodeBooleanElement(serialDesc, 4)
                        bitMask0 = bitMask0 or 0x00000010
                    }

                    5 -> {
                        input_highlighted = compositeDecoder.decodeBooleanElement(serialDesc, 5)
                        bitMask0 = bitMask0 or 0x00000020
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(serialDesc)
        // Example: input missing address and highlighted yields mask 0x1D, which is 29; the
        // constructor gets it with the raw values and null as its last argument, and no
        // missing-field check happens here.
        @Suppress("DEPRECATION_ERROR")
        return ListedCallout(
            bitMask0, input_text, input_address, input_bounds, input_screenBounds,
            input_selected, input_highlighted, null,
        )
    }

    /**
     * Serializers are listed in element index order; only address is wrapped with nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer, AddressSerializer.nullable, DiagramRectSerializer,
            ScreenBoundsSerializer, BooleanSerializer, BooleanSerializer,
        )
    }

    /**
     * serialize and deserialize only delegate to write and read.
     */
    override fun serialize(encoder: Encoder, value: ListedCallout) {
        write(encoder, value)
    }

    override fun deserialize(decoder: Decoder): ListedCallout {
        return read(decoder)
    }
}

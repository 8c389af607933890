/*
 * Reads and writes UiPressKeyArguments with kotlinx.serialization. The descriptor fixes four
 * elements by index and attaches a description to each. Decoding fills one local per element and
 * records each element it sees as one bit of a mask. The constructor then receives that mask along
 * with the values. Encoding is handed wholly to UiPressKeyArguments.write.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiPressKeyArguments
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

object UiPressKeyArgumentsSerializer : GeneratedSerializer<UiPressKeyArguments> {
    /**
     * Element order is the index order used by decoding and childSerializers: keys 0 (required),
     * then target 1, element 2 and returnOpenedWindowTree 3 (all optional). Each pushAnnotation
     * attaches to the element added just before it.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiPressKeyArguments", this, 4).apply {
        addElement("keys", false)
        pushAnnotation(ToolDescriptionAnnotation18("JavaFX KeyCombination, e.g. \"Ctrl+S\", \"ENTER\", \"ESCAPE\", \"Shift+Tab\". A character, such as \"Ctrl+'x'\" or a symbol no single key produces, is refused: use ui_type_text"))
        addElement("target", true)
        pushAnnotation(ToolDescriptionAnnotation18("Address of the control to focus first; the focused window's focus owner by default"))
        addElement("element", true)
        pushAnnotation(ToolDescriptionAnnotation18("Free text for the log; not used for lookup"))
        addElement("returnOpenedWindowTree", true)
        pushAnnotation(ToolDescriptionAnnotation18("false leaves openedWindowTree out; windows is answered either way"))
        pushClassAnnotation(ToolClassAnnotation())
    }

    override fun serialize(encoder: Encoder, value: UiPressKeyArguments) = encodeArguments(encoder, value)
    override fun deserialize(decoder: Decoder): UiPressKeyArguments = decodeArguments(decoder)

    /**
     * The structure must be ended with the same descriptor it was begun with.
     */
    fun encodeArguments(encoder: Encoder, value: UiPressKeyArguments) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        UiPressKeyArguments.write(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * Bit n of seen0 is set only when element n was read. For example, input holding just keys and
     * target ends with seen0 = 0x3, and local2 and local3 keep their starting null and false.
     */
    fun decodeArguments(decoder: Decoder): UiPressKeyArguments {
        var seen0 = 0
        var local0: String? = null
        var local1: Address? = null
        var local2: String? = null
        var local3 = false
        val compositeDecoder = decoder.beginStructure(descriptor)
        // In sequential mode the decoder promises all four elements in index order, so every bit
        // is set without asking for indices.
        if (compositeDecoder.decodeSequentially()) {
            local0 = compositeDecoder.decodeStringElement(descriptor, 0)
            seen0 = seen0 or 0x1
            // The current value is passed as the previous one, so a nullable element read twice
            // ends with the later value.
            local1 = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, AddressSerializer, local1)
            seen0 = seen0 or 0x2
            local2 = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer, local2)
            seen0 = seen0 or 0x4
            local3 = compositeDecoder.decodeBooleanElement(descriptor, 3)
            seen0 = seen0 or 0x8
        } else {
            while (true) {
                // Elements may come in any order and may be absent; an index beyond 3 throws
                // UnknownFieldException.
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        local0 = compositeDecoder.decodeStringElement(descriptor, 0)
                        seen0 = seen0 or 0x1
                    }
                    1 -> {
                        local1 = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, AddressSerializer, local1)
                        seen0 = seen0 or 0x2
                    }
                    2 -> {
                        local2 = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer, local2)
                        seen0 = seen0 or 0x4
                    }
                    3 -> {
                        local3 = compositeDecoder.decodeBooleanElement(descriptor, 3)
                        seen0 = seen0 or 0x8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // The constructor gets the mask with the values, so it can tell an element that was absent
        // from one that was present with the same value.
        return UiPressKeyArguments(seen0, local0, local1, local2, local3, null)
    }

    /**
     * Entries follow element indices 0 to 3, with target and element wrapped as nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer, AddressSerializer.nullable, StringSerializer.nullable, BooleanSerializer)
    }
}

/*
 * Reads and writes WaitForArguments through kotlinx.serialization, using a seven-element
 * descriptor in which each element carries a description text. serialize and deserialize only
 * delegate to encodeArguments and decodeArguments. Encoding passes the field writing to
 * WaitForArguments.writeSelf inside one structure. Decoding gathers the values into locals and
 * records each element found in a bit mask, which goes to the WaitForArguments constructor along
 * with the values. Element indexes must stay aligned across the descriptor, the decode branches
 * and childSerializers.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitForArguments
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object WaitForArgumentsSerializer : GeneratedSerializer<WaitForArguments> {
    /**
     * The true argument to addElement marks each element optional, so any of the seven may be
     * absent. Each pushAnnotation attaches to the element added just before it, so every name and
     * description pair must stay together and in this order.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitForArguments", this, 7).also {
            it.addElement("windowOpen", true)
            it.pushAnnotation(AiToolDescriptionImpl44("Id of a window that must open, as ui_list_windows names it"))
            it.addElement("windowClosed", true)
            it.pushAnnotation(AiToolDescriptionImpl44("Id of a window that must close, or never have opened"))
            it.addElement("selector", true)
            it.pushAnnotation(AiToolDescriptionImpl44("Node-form address that must resolve; an ambiguous resolution counts, listed in seen"))
            it.addElement("text", true)
            it.pushAnnotation(AiToolDescriptionImpl44("Case-insensitive substring that must appear in a node's text or value, in the focused window, or in every window if none is focused"))
            it.addElement("textGone", true)
            it.pushAnnotation(AiToolDescriptionImpl44("Substring that must disappear, searched for as text is"))
            it.addElement("notBusy", true)
            it.pushAnnotation(AiToolDescriptionImpl44("true waits until the instance is not busy, as wait_until_idle judges it"))
            it.addElement("timeoutMs", true)
            it.pushAnnotation(AiToolDescriptionImpl44("Milliseconds before TIMEOUT, at least 1, capped at the tool's longest wait"))
            it.pushClassAnnotation(AiToolModelAnnotation50())
        }

    /**
     * Opens one structure, lets writeSelf emit the elements, then closes the structure.
     * endStructure must come last so the encoder can finish the object.
     */
    fun encodeArguments(encoder: Encoder, value: WaitForArguments) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        WaitForArguments.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    fun decodeArguments(decoder: Decoder): WaitForArguments {
        val descriptor = this.descriptor
        // bit mask of the elements found in the input, one bit per element index
        var WaitForArguments_seen1 = 0
        // These are the values used when an element is missing: null for the five references,
        // false for notBusy and 0 for timeoutMs. The mask is passed along, so the constructor
        // still receives which elements were present.
        var local0: String? = null
        var local1: String? = null
        var local2: Address? = null
        var local3: String? = null
        var local4: String? = null
        var local5: Boolean = false
        var local6: Long = 0L
        val composite = decoder.beginStructure(descriptor)
        // When the decoder reports sequential mode, all seven elements are read in index order.
        // Every bit is set, so the mask ends at 0x01|0x02|…|0x40 = 0x7F.
        if (composite.decodeSequentially()) {
            local0 = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer, local0)
            WaitForArguments_seen1 = WaitForArguments_seen1 or 0x00000001
            local1 = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, local1)
            WaitForArguments_seen1 = WaitForArguments_seen1 or 0x00000002
            local2 = composite.decodeNullableSerializableElement(descriptor, 2, AddressSerializer, local2)
            WaitForArguments_seen1 = WaitForArguments_seen1 or 0x00000004
            local3 = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, local3)
            WaitForArguments_seen1 = WaitForArguments_seen1 or 0x00000008
            local4 = composite.decodeNullableSerializableElement(descriptor, 4, StringSerializer, local4)
            WaitForArguments_seen1 = WaitForArguments_seen1 or 0x00000010
            local5 = composite.decodeBooleanElement(descriptor, 5)
            WaitForArguments_seen1 = WaitForArguments_seen1 or 0x00000020
            local6 = composite.decodeLongElement(descriptor, 6)
            WaitForArguments_seen1 = WaitForArguments_seen1 or 0x00000040
        } else {
            // Otherwise indexes arrive in any order until DECODE_DONE. For example, input holding
            // only text and timeoutMs sets 0x08|0x40 = 0x48 and leaves the other locals at their
            // defaults.
            var index_0 = 0
            while (true) {
                val index = composite.decodeElementIndex(descriptor)
                index_0 = index
                // Any index outside 0..6 throws UnknownFieldException carrying that index. A
                // repeated element is decoded again with the earlier value passed in, and setting
                // its bit again changes nothing.
                when (index) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        // For the nullable elements, the current local is passed as the previous
                        // value.
                        local0 = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer, local0)
                        WaitForArguments_seen1 = WaitForArguments_seen1 or 0x00000001
                    }
                    1 -> {
                        local1 = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, local1)
                        WaitForArguments_seen1 = WaitForArguments_seen1 or 0x00000002
                    }
                    2 -> {
                        local2 = composite.decodeNullableSerializableElement(descriptor, 2, AddressSerializer, local2)
                        WaitForArguments_seen1 = WaitForArguments_seen1 or 0x00000004
                    }
                    3 -> {
                        local3 = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, local3)
                        WaitForArguments_seen1 = WaitForArguments_seen1 or 0x00000008
                    }
                    4 -> {
                        local4 = composite.decodeNullableSerializableElement(descriptor, 4, StringSerializer, local4)
                        WaitForArguments_seen1 = WaitForArguments_seen1 or 0x00000010
                    }
                    5 -> {
                        local5 = composite.decodeBooleanElement(descriptor, 5)
                        WaitForArguments_seen1 = WaitForArguments_seen1 or 0x00000020
                    }
                    6 -> {
                        local6 = composite.decodeLongElement(descriptor, 6)
                        WaitForArguments_seen1 = WaitForArguments_seen1 or 0x00000040
                    }
                    else -> throw UnknownFieldException(index_0)
                }
            }
        }
        // The structure is closed only after every element has been consumed.
        composite.endStructure(descriptor)
        // Arguments go in this order: the presence mask, the seven values in index order, then
        // null for the trailing parameter.
        return WaitForArguments(WaitForArguments_seen1, local0, local1, local2, local3, local4, local5, local6, null)
    }

    /**
     * The order must match descriptor indexes 0..6. The four strings and the Address are wrapped
     * nullable, while notBusy and timeoutMs use non-null primitive serializers.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer.nullable, // 0
            StringSerializer.nullable, // 1
            AddressSerializer.nullable, // 2
            StringSerializer.nullable, // 3
            StringSerializer.nullable, // 4
            BooleanSerializer, // 5
            LongSerializer, // 6
        )
    }

    /**
     * Any change to decoding belongs in decodeArguments.
     */
    override fun deserialize(decoder: Decoder): WaitForArguments {
        return decodeArguments(decoder)
    }

    /**
     * Any change to encoding belongs in encodeArguments.
     */
    override fun serialize(encoder: Encoder, value: WaitForArguments) {
        return encodeArguments(encoder, value)
    }
}

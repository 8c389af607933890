/*
 * Reads and writes WaitForResult using a three-element descriptor: matched, waitedMs and seen.
 * serialize and deserialize delegate to encodeResult and decodeResult. The serializer for matched
 * is not fixed here. Both decodeResult and childSerializers take it from index 0 of
 * WaitForResult.childSerializers(), an array of lazy serializers. decodeResult collects the values
 * and a presence mask and passes them to the WaitForResult constructor.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitCondition
import com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitForResult
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object WaitForResultSerializer : GeneratedSerializer<WaitForResult> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitForResult", this, 3).also {
            // The false flag marks matched as required, and likewise waitedMs below, while seen is
            // optional. decodeResult does no presence check itself; it only passes the mask on.
            it.addElement("matched", false)
            it.pushAnnotation(AiToolDescriptionImpl44("The condition that held, named after its argument"))
            it.addElement("waitedMs", false)
            it.addElement("seen", true)
            it.pushAnnotation(AiToolDescriptionImpl44("What an ambiguous selector matched; absent otherwise"))
            it.pushClassAnnotation(AiToolModelAnnotation50())
        }

    /**
     * Opens one structure, lets writeSelf emit the elements, then closes the structure.
     */
    fun encodeResult(encoder: Encoder, value: WaitForResult) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        WaitForResult.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    fun decodeResult(decoder: Decoder): WaitForResult {
        val descriptor = this.descriptor
        // bit mask of the elements found in the input, one bit per element index
        var WaitForResult_seen1 = 0
        // These are the defaults when an element is absent: null for matched and seen, 0 for
        // waitedMs.
        var local0: WaitCondition? = null
        var local1: Long = 0L
        var local2: String? = null
        val composite = decoder.beginStructure(descriptor)
        // The lazy array is fetched once per decode and cast unchecked. Index 0 is later cast to a
        // WaitCondition serializer, so that slot of WaitForResult's array must keep serializing
        // WaitCondition.
        val lazy_WaitForResult_childSerializers_rcv: Array<kotlin.Lazy<KSerializer<Any>>> = WaitForResult.`childSerializers`() as Array<kotlin.Lazy<KSerializer<Any>>>
        // In sequential mode all three elements are read in order, which gives a mask of 0x07.
        if (composite.decodeSequentially()) {
            local0 = composite.decodeSerializableElement(descriptor, 0, lazy_WaitForResult_childSerializers_rcv[0].value as KSerializer<WaitCondition>, local0)
            WaitForResult_seen1 = WaitForResult_seen1 or 0x00000001
            local1 = composite.decodeLongElement(descriptor, 1)
            WaitForResult_seen1 = WaitForResult_seen1 or 0x00000002
            local2 = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, local2)
            WaitForResult_seen1 = WaitForResult_seen1 or 0x00000004
        } else {
            var index_0 = 0
            while (true) {
                val index = composite.decodeElementIndex(descriptor)
                index_0 = index
                // Indexes may come in any order. For example, input with only matched and seen
                // gives mask 0x01|0x04 = 0x05, and waitedMs stays 0. Any other index throws
                // UnknownFieldException.
                when (index) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        local0 = composite.decodeSerializableElement(descriptor, 0, lazy_WaitForResult_childSerializers_rcv[0].value as KSerializer<WaitCondition>, local0)
                        WaitForResult_seen1 = WaitForResult_seen1 or 0x00000001
                    }
                    1 -> {
                        local1 = composite.decodeLongElement(descriptor, 1)
                        WaitForResult_seen1 = WaitForResult_seen1 or 0x00000002
                    }
                    2 -> {
                        local2 = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, local2)
                        WaitForResult_seen1 = WaitForResult_seen1 or 0x00000004
                    }
                    else -> throw UnknownFieldException(index_0)
                }
            }
        }
        composite.endStructure(descriptor)
        // Arguments go in this order: the mask, the three values in index order, then null last.
        return WaitForResult(WaitForResult_seen1, local0, local1, local2, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The lazy entry at index 0 is resolved on each call. The returned order must match the
        // descriptor indexes.
        val lazyChildSerializers_rcv = WaitForResult.`childSerializers`()
        return arrayOf(
            lazyChildSerializers_rcv[0].value, // 0
            LongSerializer, // 1
            StringSerializer.nullable, // 2
        )
    }

    override fun serialize(encoder: Encoder, value: WaitForResult) {
        return encodeResult(encoder, value)
    }

    override fun deserialize(decoder: Decoder): WaitForResult {
        return decodeResult(decoder)
    }
}

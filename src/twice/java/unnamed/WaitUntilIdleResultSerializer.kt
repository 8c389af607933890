/*
 * Serializes and deserializes WaitUntilIdleResult as a structure of four elements: idle, pending,
 * waitedMs and modalInTheWay. The descriptor fixes their order and indexes 0 to 3, and serialize,
 * deserialize and childSerializers all follow that order. Writing is delegated to
 * WaitUntilIdleResult itself. Reading collects each value with a bit mask of the elements seen and
 * passes both to the result's constructor.
 */
package unnamed

import kotlinx.serialization.builtins.nullable

object WaitUntilIdleResultSerializer : kotlinx.serialization.internal.GeneratedSerializer<com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitUntilIdleResult> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitUntilIdleResult", this, 4).apply {
            addElement("idle", false)
            // Each annotation attaches to the element added just before it, so each one must
            // directly follow its addElement.
            pushAnnotation(DescriptionAnnotation(description = "Whether a whole quiet period passed before timeoutMs ran out"))
            addElement("pending", false)
            pushAnnotation(DescriptionAnnotation(description = "What was still running, in the forms the tool description lists; empty if idle"))
            addElement("waitedMs", false)
            pushAnnotation(DescriptionAnnotation(description = "Wait time in milliseconds, the quiet period included"))
            addElement("modalInTheWay", true)
            pushAnnotation(DescriptionAnnotation(description = "The topmost modal window when the wait ended; absent if none, or if the UI thread did not answer in time. A call is refused while a modal window blocks the window it aims at, or, aiming at no window, while any modal window shows. APPLICATION_MODAL blocks the windows shown before it, WINDOW_MODAL its owner window hierarchy; neither blocks itself, later modal windows, or their popups and owned windows"))
            pushClassAnnotation(SerialClassAnnotation())
        }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitUntilIdleResult) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // Writing happens between beginStructure and endStructure, which the format needs in order
        // to open and close the structure.
        com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitUntilIdleResult.`write$Self$puppet`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitUntilIdleResult {
        // Bit i is set once element i is read, e.g. only idle and waitedMs give 0x5, and all four
        // give 0xF.
        var bitMask0 = 0
        var local0 = false
        var local1: List<String>? = null
        var local2 = 0L
        var local3: com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo? = null
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Entry 1 holds the serializer for the pending string list; childSerializers uses the same
        // entry.
        val readAll = com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitUntilIdleResult.`$lazyInitFields`
        // When the decoder reads elements sequentially, it reads all four in index order without
        // asking for indexes.
        if (compositeDecoder.decodeSequentially()) {
            local0 = compositeDecoder.decodeBooleanElement(descriptor, 0)
            bitMask0 = bitMask0 or 0x1
            local1 = compositeDecoder.decodeSerializableElement(descriptor, 1, readAll[1].value as kotlinx.serialization.DeserializationStrategy<List<String>>, local1)
            bitMask0 = bitMask0 or 0x2
            local2 = compositeDecoder.decodeLongElement(descriptor, 2)
            bitMask0 = bitMask0 or 0x4
            // modalInTheWay may be null, so it is read with the nullable variant and
            // WindowInfoSerializer.
            local3 = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, WindowInfoSerializer, local3)
            bitMask0 = bitMask0 or 0x8
        } else {
            var flag = true
            // Otherwise elements arrive in any order until decodeElementIndex returns -1; an index
            // outside 0 to 3 throws UnknownFieldException.
            while (flag) {
                val readElementIndex = compositeDecoder.decodeElementIndex(descriptor)
                when (readElementIndex) {
                    -1 -> flag = false
                    0 -> { local0 = compositeDecoder.decodeBooleanElement(descriptor, 0)
                        bitMask0 = bitMask0 or 0x1
                    }
                    1 -> { local1 = compositeDecoder.decodeSerializableElement(descriptor, 1, readAll[1].value as kotlinx.serialization.DeserializationStrategy<List<String>>, local1)
                        bitMask0 = bitMask0 or 0x2
                    }
                    2 -> { local2 = compositeDecoder.decodeLongElement(descriptor, 2)
                        bitMask0 = bitMask0 or 0x4
                    }
                    3 -> { local3 = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, WindowInfoSerializer, local3)
                        bitMask0 = bitMask0 or 0x8
                    }
                    else -> throw kotlinx.serialization.UnknownFieldException(readElementIndex)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        return com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitUntilIdleResult(bitMask0, local0, local1, local2, local3, null)
    }

    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        val readAll = com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitUntilIdleResult.`$lazyInitFields`
        // Same order as the descriptor; modalInTheWay's serializer is made nullable to match its
        // optional element.
        return arrayOf(kotlinx.serialization.internal.BooleanSerializer, readAll[1].value, kotlinx.serialization.internal.LongSerializer, WindowInfoSerializer.nullable)
    }
}

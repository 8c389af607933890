/*
 * Serializes Timeout with kotlinx.serialization through a four-element descriptor: code, tool,
 * timeoutMs and seen. The first and last elements are optional, and each of the other three
 * carries a TimeoutDescription; the class carries TimeoutModelAnnotation. Writing is left to
 * Timeout.writeSelf inside one structure. Reading fills locals in index order or as indexes
 * arrive, marks each element read in a bitmask, and builds Timeout from the mask and the locals.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.FailureCode
import com.alravia.dbschema.ai.mcp.puppet.failure.Timeout
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object TimeoutSerializer : GeneratedSerializer<Timeout> {
    /**
     * Assigned once in init; read and write pass this same descriptor to every encoder and decoder
     * call.
     */
    override val descriptor: SerialDescriptor
    
    init {
        val serialClassDesc = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.failure.Timeout", this, 4)
        // The order of addElement calls sets indexes 0 to 3; code and seen are optional, while
        // tool and timeoutMs are not.
        serialClassDesc.addElement("code", true)
        serialClassDesc.addElement("tool", false)
        serialClassDesc.pushAnnotation(unnamed.TimeoutDescription("The name of the tool the expired call was for"))
        serialClassDesc.addElement("timeoutMs", false)
        serialClassDesc.pushAnnotation(unnamed.TimeoutDescription("How long the call was given, in milliseconds"))
        serialClassDesc.addElement("seen", true)
        // pushAnnotation targets the latest element, so this text belongs to seen.
        serialClassDesc.pushAnnotation(unnamed.TimeoutDescription("What a tool that waits for a condition of its own saw instead of it: the windows on screen, what an unresolved address came closest to, or what a busy instance was still doing. Absent for the protocol layer's own expiry, which waits on no condition of its own"))
        serialClassDesc.pushClassAnnotation(unnamed.TimeoutModelAnnotation())
        descriptor = serialClassDesc
    }
    
    override fun serialize(encoder: Encoder, value: Timeout) = write(encoder, value)
    
    fun write(__encoder: Encoder, value: Timeout) {
        val __desc = descriptor
        val __output = __encoder.beginStructure(__desc)
        // Timeout encodes its own elements; this method only opens and closes the structure.
        Timeout.writeSelf(value, __output, __desc)
        __output.endStructure(__desc)
    }
    
    override fun deserialize(decoder: Decoder): Timeout = read(decoder)
    
    fun read(__decoder: Decoder): Timeout {
        val __desc = descriptor
        // Bits 1, 2, 4 and 8 mark code, tool, timeoutMs and seen; input holding only tool and
        // timeoutMs gives 2 or 4 = 6, and all four give 15.
        var __flags = 0
        var code: FailureCode? = null
        var tool: String? = null
        // A Long cannot be null, so 0L sits here until bit 4 shows that a value was read.
        var timeoutMs: Long = 0L
        var seen: String? = null
        val __input = __decoder.beginStructure(__desc)
        val __serializers = Timeout.getChildSerializers()
        // With sequential decoding, all four elements arrive in index order and are read without
        // index lookups.
        if (__input.decodeSequentially()) {
            code = __input.decodeSerializableElement<FailureCode>(__desc, 0, __serializers[0].value, code)
            __flags = __flags or 1
            tool = __input.decodeStringElement(__desc, 1)
            __flags = __flags or 2
            timeoutMs = __input.decodeLongElement(__desc, 2)
            __flags = __flags or 4
            // seen may be null in the input, so it goes through the nullable decode with
            // StringSerializer.
            seen = __input.decodeNullableSerializableElement<String>(__desc, 3, StringSerializer, seen)
            __flags = __flags or 8
        } else {
            var __doRead = true
            while (__doRead) {
                var __index = __input.decodeElementIndex(__desc)
                when(__index) {
                    -1 -> {
                        // Index -1 ends the loop; an index above 3 throws UnknownFieldException.
                        __doRead = false
                    }
                    0 -> {
                        code = __input.decodeSerializableElement<FailureCode>(__desc, 0, __serializers[0].value, code)
                        __flags = __flags or 1
                    }
                    1 -> {
                        tool = __input.decodeStringElement(__desc, 1)
                        __flags = __flags or 2
                    }
                    2 -> {
                        timeoutMs = __input.decodeLongElement(__desc, 2)
                        __flags = __flags or 4
                    }
                    3 -> {
                        seen = __input.decodeNullableSerializableElement<String>(__desc, 3, StringSerializer, seen)
                        __flags = __flags or 8
                    }
                    else -> throw UnknownFieldException(__index)
                }
            }
        }
        __input.endStructure(__desc)
        // Timeout's constructor receives the mask so it knows which locals hold read values; the
        // trailing null fills its last parameter.
        return Timeout(__flags, code, tool, timeoutMs, seen, null)
    }
    
    override fun childSerializers(): Array<KSerializer<*>> {
        val __serializers = Timeout.getChildSerializers()
        // The order matches indexes 0 to 3; seen's serializer is wrapped with nullable so it
        // accepts null.
        return arrayOf<KSerializer<*>>(__serializers[0].value, StringSerializer, LongSerializer, StringSerializer.nullable)
    }
}

/*
 * Serializes SessionActive with kotlinx.serialization through a descriptor listing code, sessionId
 * and path, with descriptions on the latter two and SessionActiveModelAnnotation on the class.
 * Writing wraps SessionActive.writeSelf in one structure. Reading gathers the elements either in
 * fixed order or by index, records each one in a bitmask, and passes the mask to SessionActive's
 * constructor.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.FailureCode
import com.alravia.dbschema.ai.mcp.puppet.failure.SessionActive
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object SessionActiveSerializer : GeneratedSerializer<SessionActive> {
    /**
     * Built once in init and shared by read, write and each element decode call.
     */
    override val descriptor: SerialDescriptor
    
    init {
        val serialClassDesc = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.failure.SessionActive", this, 3)
        // The order of addElement calls fixes indexes 0 to 2, used by read and childSerializers;
        // only code is marked optional.
        serialClassDesc.addElement("code", true)
        serialClassDesc.addElement("sessionId", false)
        // Each description lands on the element added just before it, so moving an addElement call
        // would move its description.
        serialClassDesc.pushAnnotation(unnamed.SessionActiveDescription("The id of the session that records, which video_stop_session takes"))
        serialClassDesc.addElement("path", false)
        serialClassDesc.pushAnnotation(unnamed.SessionActiveDescription("The file that session records into"))
        serialClassDesc.pushClassAnnotation(unnamed.SessionActiveModelAnnotation())
        descriptor = serialClassDesc
    }
    
    override fun serialize(encoder: Encoder, value: SessionActive) = write(encoder, value)
    
    fun write(__encoder: Encoder, value: SessionActive) {
        val __desc = descriptor
        val __output = __encoder.beginStructure(__desc)
        // SessionActive encodes its own fields into the open structure.
        SessionActive.writeSelf(value, __output, __desc)
        __output.endStructure(__desc)
    }
    
    override fun deserialize(decoder: Decoder): SessionActive = read(decoder)
    
    fun read(__decoder: Decoder): SessionActive {
        val __desc = descriptor
        // Bits 1, 2 and 4 stand for code, sessionId and path; a full input gives 7, and one
        // lacking code gives 6.
        var __flags = 0
        var code: FailureCode? = null
        var sessionId: String? = null
        var path: String? = null
        val __input = __decoder.beginStructure(__desc)
        val __serializers = SessionActive.getChildSerializers()
        // A format that reports sequential decoding yields all three elements in index order, so
        // no index is requested.
        if (__input.decodeSequentially()) {
            code = __input.decodeSerializableElement<FailureCode>(__desc, 0, __serializers[0].value, code)
            __flags = __flags or 1
            sessionId = __input.decodeStringElement(__desc, 1)
            __flags = __flags or 2
            path = __input.decodeStringElement(__desc, 2)
            __flags = __flags or 4
        } else {
            var __doRead = true
            while (__doRead) {
                var __index = __input.decodeElementIndex(__desc)
                when(__index) {
                    -1 -> {
                        // Index -1 means no elements remain; any index past 2 throws
                        // UnknownFieldException.
                        __doRead = false
                    }
                    0 -> {
                        code = __input.decodeSerializableElement<FailureCode>(__desc, 0, __serializers[0].value, code)
                        __flags = __flags or 1
                    }
                    1 -> {
                        sessionId = __input.decodeStringElement(__desc, 1)
                        __flags = __flags or 2
                    }
                    2 -> {
                        path = __input.decodeStringElement(__desc, 2)
                        __flags = __flags or 4
                    }
                    else -> throw UnknownFieldException(__index)
                }
            }
        }
        __input.endStructure(__desc)
        // Fields that were never read stay null here; the mask lets SessionActive's constructor
        // tell them apart from values that were read.
        return SessionActive(__flags, code, sessionId, path, null)
    }
    
    override fun childSerializers(): Array<KSerializer<*>> {
        val __serializers = SessionActive.getChildSerializers()
        // Both strings use StringSerializer directly; only code's serializer comes from
        // SessionActive.getChildSerializers.
        return arrayOf<KSerializer<*>>(__serializers[0].value, StringSerializer, StringSerializer)
    }
}

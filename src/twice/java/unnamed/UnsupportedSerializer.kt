/*
 * Serializes Unsupported with kotlinx.serialization through a two-element descriptor, code and
 * launchOptions, with a description on launchOptions and UnsupportedModelAnnotation on the class.
 * write wraps Unsupported.writeSelf in one structure. read decodes both elements, in order or by
 * index, and tracks which ones arrived in a bitmask that goes to Unsupported's constructor along
 * with the decoded values.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.FailureCode
import com.alravia.dbschema.ai.mcp.puppet.failure.Unsupported
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object UnsupportedSerializer : GeneratedSerializer<Unsupported> {
    /**
     * Initialized once in init and reused for every encode and decode.
     */
    override val descriptor: SerialDescriptor
    
    init {
        val serialClassDesc = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.failure.Unsupported", this, 2)
        // code is index 0 and optional; launchOptions is index 1 and not marked optional.
        serialClassDesc.addElement("code", true)
        serialClassDesc.addElement("launchOptions", false)
        // Attaches to launchOptions, the element added just before.
        serialClassDesc.pushAnnotation(unnamed.UnsupportedDescription("The JVM options that an instance has to be launched with to make the call; empty where no launch option grants it"))
        serialClassDesc.pushClassAnnotation(unnamed.UnsupportedModelAnnotation())
        descriptor = serialClassDesc
    }
    
    override fun serialize(encoder: Encoder, value: Unsupported) = write(encoder, value)
    
    fun write(__encoder: Encoder, value: Unsupported) {
        val __desc = descriptor
        val __output = __encoder.beginStructure(__desc)
        // Unsupported encodes its own elements between beginStructure and endStructure.
        Unsupported.writeSelf(value, __output, __desc)
        __output.endStructure(__desc)
    }
    
    override fun deserialize(decoder: Decoder): Unsupported = read(decoder)
    
    fun read(__decoder: Decoder): Unsupported {
        val __desc = descriptor
        // Bit 1 marks code and bit 2 marks launchOptions; input with only launchOptions gives 2,
        // and input with both gives 3.
        var __flags = 0
        var code: FailureCode? = null
        var launchOptions: List<String>? = null
        val __input = __decoder.beginStructure(__desc)
        val __serializers = Unsupported.getChildSerializers()
        // Sequential formats deliver both elements in index order, so they are read without asking
        // for indexes.
        if (__input.decodeSequentially()) {
            code = __input.decodeSerializableElement<FailureCode>(__desc, 0, __serializers[0].value, code)
            __flags = __flags or 1
            launchOptions = __input.decodeSerializableElement<List<String>>(__desc, 1, __serializers[1].value, launchOptions)
            __flags = __flags or 2
        } else {
            var __doRead = true
            while (__doRead) {
                var __index = __input.decodeElementIndex(__desc)
                when(__index) {
                    -1 -> {
                        // Index -1 means the structure has no more elements; index 2 or higher
                        // throws UnknownFieldException.
                        __doRead = false
                    }
                    0 -> {
                        code = __input.decodeSerializableElement<FailureCode>(__desc, 0, __serializers[0].value, code)
                        __flags = __flags or 1
                    }
                    1 -> {
                        launchOptions = __input.decodeSerializableElement<List<String>>(__desc, 1, __serializers[1].value, launchOptions)
                        __flags = __flags or 2
                    }
                    else -> throw UnknownFieldException(__index)
                }
            }
        }
        __input.endStructure(__desc)
        // launchOptions stays null if it was never read; the mask lets Unsupported's constructor
        // see that.
        return Unsupported(__flags, code, launchOptions, null)
    }
    
    override fun childSerializers(): Array<KSerializer<*>> {
        val __serializers = Unsupported.getChildSerializers()
        // Both element serializers come from Unsupported.getChildSerializers, in index order.
        return arrayOf<KSerializer<*>>(__serializers[0].value, __serializers[1].value)
    }
}

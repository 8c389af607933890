/*
 * Serializes NotFound with kotlinx.serialization through a three-element descriptor (code, what,
 * nearest) built once at init. Writing opens a structure, lets NotFound.writeSelf encode the
 * fields, and closes it. Reading collects the fields in any order, notes each one in a bitmask,
 * and then calls NotFound's constructor. NotFoundDescription and NotFoundModelAnnotation instances
 * travel on the descriptor as annotations.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.FailureCode
import com.alravia.dbschema.ai.mcp.puppet.failure.NotFound
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object NotFoundSerializer : GeneratedSerializer<NotFound> {
    /**
     * Set once in init; every read and write uses this same descriptor.
     */
    override val descriptor: SerialDescriptor
    
    init {
        val serialClassDesc = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.failure.NotFound", this, 3)
        // The order of addElement calls fixes indexes 0, 1 and 2, which read and childSerializers
        // rely on; true marks code as optional.
        serialClassDesc.addElement("code", true)
        serialClassDesc.addElement("what", false)
        // pushAnnotation attaches to the element added most recently, so each description must
        // follow its addElement call.
        serialClassDesc.pushAnnotation(unnamed.NotFoundDescription("What was looked for, written the way the call wrote it"))
        serialClassDesc.addElement("nearest", false)
        serialClassDesc.pushAnnotation(unnamed.NotFoundDescription("The things nearest to it that do exist, each written so that the caller can choose one"))
        // pushClassAnnotation puts NotFoundModelAnnotation on the class descriptor itself, not on
        // an element.
        serialClassDesc.pushClassAnnotation(unnamed.NotFoundModelAnnotation())
        descriptor = serialClassDesc
    }
    
    override fun serialize(encoder: Encoder, value: NotFound) = write(encoder, value)
    
    fun write(__encoder: Encoder, value: NotFound) {
        val __desc = descriptor
        val __output = __encoder.beginStructure(__desc)
        // NotFound encodes its own elements, and this method only opens and closes the structure
        // around them.
        NotFound.writeSelf(value, __output, __desc)
        __output.endStructure(__desc)
    }
    
    override fun deserialize(decoder: Decoder): NotFound = read(decoder)
    
    fun read(__decoder: Decoder): NotFound {
        val __desc = descriptor
        // Bit i is set once element i is read; for example, input holding only what and nearest
        // gives 2 or 4 = 6.
        var __flags = 0
        var code: FailureCode? = null
        var what: String? = null
        var nearest: List<String>? = null
        val __input = __decoder.beginStructure(__desc)
        val __serializers = NotFound.getChildSerializers()
        // When the format promises elements in index order, all three are read straight through
        // without asking for indexes.
        if (__input.decodeSequentially()) {
            code = __input.decodeSerializableElement<FailureCode>(__desc, 0, __serializers[0].value, code)
            __flags = __flags or 1
            what = __input.decodeStringElement(__desc, 1)
            __flags = __flags or 2
            nearest = __input.decodeSerializableElement<List<String>>(__desc, 2, __serializers[2].value, nearest)
            __flags = __flags or 4
        } else {
            var __doRead = true
            while (__doRead) {
                var __index = __input.decodeElementIndex(__desc)
                when(__index) {
                    -1 -> {
                        // Index -1 marks the end of the structure's elements; any index past 2
                        // throws UnknownFieldException.
                        __doRead = false
                    }
                    0 -> {
                        code = __input.decodeSerializableElement<FailureCode>(__desc, 0, __serializers[0].value, code)
                        __flags = __flags or 1
                    }
                    1 -> {
                        what = __input.decodeStringElement(__desc, 1)
                        __flags = __flags or 2
                    }
                    2 -> {
                        nearest = __input.decodeSerializableElement<List<String>>(__desc, 2, __serializers[2].value, nearest)
                        __flags = __flags or 4
                    }
                    else -> throw UnknownFieldException(__index)
                }
            }
        }
        __input.endStructure(__desc)
        // The mask tells NotFound's constructor which fields arrived; the trailing null fills its
        // last parameter.
        return NotFound(__flags, code, what, nearest, null)
    }
    
    override fun childSerializers(): Array<KSerializer<*>> {
        val __serializers = NotFound.getChildSerializers()
        // The order must match the element indexes; what is a plain String, so StringSerializer is
        // used directly.
        return arrayOf<KSerializer<*>>(__serializers[0].value, StringSerializer, __serializers[2].value)
    }
}

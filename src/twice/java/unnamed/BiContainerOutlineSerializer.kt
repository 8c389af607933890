/*
 * Converts BiContainerOutline values to and from kotlinx.serialization formats. The descriptor
 * fixes five element names and their indices. encode hands field writing to the model's
 * write$Self. decode reads elements either in declaration order or by index until the format
 * reports completion, and records each element that arrives in a bit mask. The mask goes to the
 * model's constructor together with the values. The file-level suppressions allow references that
 * the compiler would otherwise reject as not visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package unnamed

import com.alravia.dbschema.dashboard.outline.BiContainerOutline
import com.alravia.dbschema.dashboard.outline.BiNodeOutline
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public object BiContainerOutlineSerializer : GeneratedSerializer<BiContainerOutline> {
    /**
     * Element indices follow the order of the addElement calls: columns 0, rows 1, variables 2,
     * nodes 3, copyLimit 4. decode, childSerializers and the mask bits all rely on this order.
     * Only copyLimit passes true, which marks it optional, so a format may leave it out.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.dashboard.outline.BiContainerOutline", BiContainerOutlineSerializer, 5).apply {
        addElement("columns", false)
        addElement("rows", false)
        addElement("variables", false)
        addElement("nodes", false)
        addElement("copyLimit", true)
        // Attaches an AiToolModelMarkerA instance as a class annotation, visible to anything that
        // reads the descriptor's annotations.
        pushClassAnnotation(AiToolModelMarkerA())
    }

    /**
     * The structure is opened before the fields are written and closed after, with the same
     * descriptor, so the format can emit the surrounding delimiters. Writing the fields themselves
     * is left to the model's write$Self.
     */
    public fun encode(encoder: Encoder, `value`: BiContainerOutline) {
        val localDesc = descriptor
        // Encoder -> Output
        val output = encoder.beginStructure(localDesc)
        BiContainerOutline.`write$Self`(value,
        output,
        localDesc)
        output.endStructure(localDesc)
    }

    public fun decode(decoder: Decoder): BiContainerOutline {
        var index: Int
        var localCompositeDecoder : CompositeDecoder? = null
        var localObject0 : Any? = null
        var localObject1 : Any? = null
        var localObject2 : Any? = null
        var localObject3 : Any? = null
        var localObject4 : Any? = null
        // Bit i is set once element i has been read, so 1 stands for columns and 16 for copyLimit.
        // Input holding the four required lists but no copyLimit ends with mask 15.
        var localBitMask : Int = 0
        val localDesc = descriptor
        // Decoder -> Input
        localCompositeDecoder = decoder.beginStructure(localDesc)
        // When the format declares that every element comes in declaration order, indices 0 to 4
        // are read straight through without asking for an index, and all five bits end up set.
        if (localCompositeDecoder.decodeSequentially()) {
            // All elements come in declaration order
            localObject0 = localCompositeDecoder.decodeSerializableElement(localDesc,
                0,
                BiContainerOutline.childSerializers().get(0).value as DeserializationStrategy<Any?>,
                localObject0)
            localBitMask = localBitMask or 1
            localObject1 = localCompositeDecoder.decodeSerializableElement(localDesc,
                1,
                BiContainerOutline.childSerializers().get(1).value as DeserializationStrategy<Any?>,
                localObject1)
            localBitMask = localBitMask or 2
            localObject2 = localCompositeDecoder.decodeSerializableElement(localDesc,
                2,
                BiContainerOutline.childSerializers().get(2).value as DeserializationStrategy<Any?>,
                localObject2)
            localBitMask = localBitMask or 4
            localObject3 = localCompositeDecoder.decodeSerializableElement(localDesc,
                3,
                BiContainerOutline.childSerializers().get(3).value as DeserializationStrategy<Any?>,
                localObject3)
            localBitMask = localBitMask or 8
            // copyLimit is read through the nullable element decoder, so an explicit null is
            // accepted, with the plain IntSerializer handling the non-null case.
            localObject4 = localCompositeDecoder.decodeNullableSerializableElement(localDesc,
                4,
                IntSerializer as DeserializationStrategy<Any?>,
                localObject4)
            localBitMask = localBitMask or 16
        } else {
            // Otherwise the format names each element's index in turn. The loop ends on
            // DECODE_DONE, and any index outside 0 to 4 throws UnknownFieldException.
            loop@ while (true)  {
                index = localCompositeDecoder.decodeElementIndex(localDesc)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        // The value read so far is passed back as previousValue, so if an index
                        // repeats, the format receives the earlier result and the returned value
                        // replaces it. The mask bit is already set, so the OR changes nothing.
                        localObject0 = localCompositeDecoder.decodeSerializableElement(localDesc,
                            0,
                            BiContainerOutline.childSerializers().get(0).value as DeserializationStrategy<Any?>,
                            localObject0)
                        localBitMask = localBitMask or 1
                    }
                    1 -> {
                        localObject1 = localCompositeDecoder.decodeSerializableElement(localDesc,
                            1,
                            BiContainerOutline.childSerializers().get(1).value as DeserializationStrategy<Any?>,
                            localObject1)
                        localBitMask = localBitMask or 2
                    }
                    2 -> {
                        localObject2 = localCompositeDecoder.decodeSerializableElement(localDesc,
                            2,
                            BiContainerOutline.childSerializers().get(2).value as DeserializationStrategy<Any?>,
                            localObject2)
                        localBitMask = localBitMask or 4
                    }
                    3 -> {
                        localObject3 = localCompositeDecoder.decodeSerializableElement(localDesc,
                            3,
                            BiContainerOutline.childSerializers().get(3).value as DeserializationStrategy<Any?>,
                            localObject3)
                        localBitMask = localBitMask or 8
                    }
                    4 -> {
                        localObject4 = localCompositeDecoder.decodeNullableSerializableElement(localDesc,
                            4,
                            IntSerializer as DeserializationStrategy<Any?>,
                            localObject4)
                        localBitMask = localBitMask or 16
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Ending the structure only after the last element lets the format consume the closing
        // part of the object before it is built.
        localCompositeDecoder.endStructure(localDesc)
        // The mask goes first so the constructor receives which elements arrived. Elements never
        // read are still null here, and the casts restore the list and Int types that the Any?
        // locals lost.
        return BiContainerOutline(
         localBitMask,
        localObject0 as List<String>?,
        localObject1 as List<String>?,
        localObject2 as List<Int>?,
        localObject3 as List<BiNodeOutline>?,
        localObject4 as Int?,
        null)
    }

    /**
     * serialize and deserialize are the KSerializer entry points and only forward to encode and
     * decode.
     */
    public override fun serialize(encoder: Encoder, `value`: BiContainerOutline): Unit {
        return encode(encoder, `value`)
    }

    public override fun deserialize(decoder: Decoder): BiContainerOutline {
        return decode(decoder)
    }

    /**
     * Entry i serves element i of the descriptor. The first four come from the model class's own
     * table, and copyLimit uses the nullable IntSerializer, which matches its nullable decoding.
     */
    public override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(BiContainerOutline.childSerializers().get(0).value,
        BiContainerOutline.childSerializers().get(1).value,
        BiContainerOutline.childSerializers().get(2).value,
        BiContainerOutline.childSerializers().get(3).value,
        IntSerializer.nullable)
    }
}

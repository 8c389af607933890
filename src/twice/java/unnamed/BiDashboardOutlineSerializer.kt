/*
 * Converts BiDashboardOutline values to and from kotlinx.serialization formats. It uses a
 * five-element descriptor and delegates encoding to the model's write$Self. Decoding reads
 * elements in declaration order or by index, tracks each one seen in a bit mask, and passes mask
 * and values to the model's constructor. The root element is decoded by BiNodeOutlineSerializer,
 * which is how the node tree nests inside a dashboard.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package unnamed

import com.alravia.dbschema.dashboard.outline.BiDashboardOutline
import com.alravia.dbschema.dashboard.outline.BiNodeOutline
import com.alravia.dbschema.dashboard.outline.BiSourceOutline
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object BiDashboardOutlineSerializer : GeneratedSerializer<BiDashboardOutline> {
    /**
     * Every element passes false, so none is optional. Indices run id 0, name 1, variables 2,
     * sources 3, root 4, and the mask bits 1, 2, 4, 8 and 16 follow them.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.dashboard.outline.BiDashboardOutline", BiDashboardOutlineSerializer, 5).apply {
        addElement("id", false)
        addElement("name", false)
        addElement("variables", false)
        addElement("sources", false)
        addElement("root", false)
        // Attaches an AiToolModelMarkerA instance as a class annotation on the descriptor.
        pushClassAnnotation(AiToolModelMarkerA())
    }

    /**
     * The structure is opened before write$Self writes the fields and closed after, always with
     * this same descriptor so the element indices line up.
     */
    public fun encode(encoder: Encoder, `value`: BiDashboardOutline) {
        val localDesc = descriptor
        // Encoder -> Output
        val output = encoder.beginStructure(localDesc)
        BiDashboardOutline.`write$Self`(value,
        output,
        localDesc)
        output.endStructure(localDesc)
    }

    public fun decode(decoder: Decoder): BiDashboardOutline {
        var index: Int
        var localCompositeDecoder : CompositeDecoder? = null
        var localString0 : String? = null
        var localString1 : String? = null
        var localObject2 : Any? = null
        var localObject3 : Any? = null
        var localObject4 : Any? = null
        // A complete dashboard sets all five bits, giving 31. Input that lacks root leaves the
        // mask at 15 and the root local at null.
        var localBitMask : Int = 0
        val localDesc = descriptor
        // Decoder -> Input
        localCompositeDecoder = decoder.beginStructure(localDesc)
        // In declaration order, id and name are read with the primitive string decoder, which
        // takes no previous value, before the three object elements.
        if (localCompositeDecoder.decodeSequentially()) {
            // All elements come in declaration order
            localString0 = localCompositeDecoder.decodeStringElement(localDesc, 0)
            localBitMask = localBitMask or 1
            localString1 = localCompositeDecoder.decodeStringElement(localDesc, 1)
            localBitMask = localBitMask or 2
            localObject2 = localCompositeDecoder.decodeSerializableElement(localDesc,
                2,
                BiDashboardOutline.childSerializers().get(2).value as DeserializationStrategy<Any?>,
                localObject2)
            localBitMask = localBitMask or 4
            localObject3 = localCompositeDecoder.decodeSerializableElement(localDesc,
                3,
                BiDashboardOutline.childSerializers().get(3).value as DeserializationStrategy<Any?>,
                localObject3)
            localBitMask = localBitMask or 8
            // root is read with the non-nullable element decoder. BiNodeOutlineSerializer may in
            // turn read containers that hold further nodes.
            localObject4 = localCompositeDecoder.decodeSerializableElement(localDesc,
                4,
                BiNodeOutlineSerializer as DeserializationStrategy<Any?>,
                localObject4)
            localBitMask = localBitMask or 16
        } else {
            // Otherwise the format names each index in turn until DECODE_DONE. Any index outside 0
            // to 4 throws UnknownFieldException, and a repeated index overwrites the earlier
            // value.
            loop@ while (true)  {
                index = localCompositeDecoder.decodeElementIndex(localDesc)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        localString0 = localCompositeDecoder.decodeStringElement(localDesc, 0)
                        localBitMask = localBitMask or 1
                    }
                    1 -> {
                        localString1 = localCompositeDecoder.decodeStringElement(localDesc, 1)
                        localBitMask = localBitMask or 2
                    }
                    2 -> {
                        localObject2 = localCompositeDecoder.decodeSerializableElement(localDesc,
                            2,
                            BiDashboardOutline.childSerializers().get(2).value as DeserializationStrategy<Any?>,
                            localObject2)
                        localBitMask = localBitMask or 4
                    }
                    3 -> {
                        localObject3 = localCompositeDecoder.decodeSerializableElement(localDesc,
                            3,
                            BiDashboardOutline.childSerializers().get(3).value as DeserializationStrategy<Any?>,
                            localObject3)
                        localBitMask = localBitMask or 8
                    }
                    4 -> {
                        localObject4 = localCompositeDecoder.decodeSerializableElement(localDesc,
                            4,
                            BiNodeOutlineSerializer as DeserializationStrategy<Any?>,
                            localObject4)
                        localBitMask = localBitMask or 16
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed only after the last element so the format can consume the end of
        // the object.
        localCompositeDecoder.endStructure(localDesc)
        // id and name are passed as String? without casts, and only the Any? locals need casting.
        // Any element absent from the input arrives as null with its bit clear in the mask.
        return BiDashboardOutline(
         localBitMask,
        localString0,
        localString1,
        localObject2 as List<String>?,
        localObject3 as List<BiSourceOutline>?,
        localObject4 as BiNodeOutline?,
        null)
    }

    /**
     * Both KSerializer entry points only forward to encode and decode.
     */
    public override fun serialize(encoder: Encoder, `value`: BiDashboardOutline): Unit {
        return encode(encoder, `value`)
    }

    public override fun deserialize(decoder: Decoder): BiDashboardOutline {
        return decode(decoder)
    }

    /**
     * The order matches the descriptor: id and name use StringSerializer, variables and sources
     * come from the model class's table, and root uses the node serializer directly.
     */
    public override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer,
        StringSerializer,
        BiDashboardOutline.childSerializers().get(2).value,
        BiDashboardOutline.childSerializers().get(3).value,
        BiNodeOutlineSerializer)
    }
}

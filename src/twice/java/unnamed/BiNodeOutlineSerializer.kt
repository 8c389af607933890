/*
 * Converts BiNodeOutline values, the nodes of the dashboard tree, to and from
 * kotlinx.serialization formats. A nine-element descriptor fixes names and indices, and encode
 * delegates field writing to the model's write$Self. decode reads elements in declaration order or
 * by index, records each in a bit mask, and hands mask and values to the model's constructor.
 * Nested values go to their own serializers for place, chart, container and status. A container's
 * nodes are BiNodeOutline values again, so decoding recurses through the tree.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package unnamed

import com.alravia.dbschema.dashboard.outline.BiChartOutline
import com.alravia.dbschema.dashboard.outline.BiContainerOutline
import com.alravia.dbschema.dashboard.outline.BiNodeOutline
import com.alravia.dbschema.dashboard.outline.BiNodeStatus
import com.alravia.dbschema.dashboard.outline.BiPlaceOutline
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object BiNodeOutlineSerializer : GeneratedSerializer<BiNodeOutline> {
    /**
     * Indices run id 0, kind 1, title 2, source 3, place 4, readableSources 5, chart 6, container
     * 7, status 8. id, kind and readableSources are required, while the other six pass true and
     * may be omitted by the format.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.dashboard.outline.BiNodeOutline", BiNodeOutlineSerializer, 9).apply {
        addElement("id", false)
        addElement("kind", false)
        addElement("title", true)
        addElement("source", true)
        addElement("place", true)
        addElement("readableSources", false)
        addElement("chart", true)
        addElement("container", true)
        addElement("status", true)
        // Attaches an AiToolModelMarkerA instance as a class annotation on the descriptor.
        pushClassAnnotation(AiToolModelMarkerA())
    }

    /**
     * The structure is opened before write$Self writes the fields and closed after, with the same
     * descriptor on both sides.
     */
    public fun encode(encoder: Encoder, `value`: BiNodeOutline) {
        val localDesc = descriptor
        // Encoder -> Output
        val output = encoder.beginStructure(localDesc)
        BiNodeOutline.`write$Self`(value,
        output,
        localDesc)
        output.endStructure(localDesc)
    }

    public fun decode(decoder: Decoder): BiNodeOutline {
        var index: Int
        var localCompositeDecoder : CompositeDecoder? = null
        var localString0 : String? = null
        var localString1 : String? = null
        var localObject2 : Any? = null
        var localObject3 : Any? = null
        var localObject4 : Any? = null
        var localObject5 : Any? = null
        var localObject6 : Any? = null
        var localObject7 : Any? = null
        var localObject8 : Any? = null
        // Bit i equals 1 shl i, up to 256 for status. A node with only id, kind and
        // readableSources gives 1 + 2 + 32 = 35, and adding a title makes it 39.
        var localBitMask : Int = 0
        val localDesc = descriptor
        // Decoder -> Input
        localCompositeDecoder = decoder.beginStructure(localDesc)
        // When the format promises declaration order, all nine indices are read in sequence and
        // the mask ends at 511.
        if (localCompositeDecoder.decodeSequentially()) {
            // All elements come in declaration order
            localString0 = localCompositeDecoder.decodeStringElement(localDesc, 0)
            localBitMask = localBitMask or 1
            localString1 = localCompositeDecoder.decodeStringElement(localDesc, 1)
            localBitMask = localBitMask or 2
            // title and source are nullable strings read with StringSerializer through the
            // nullable element decoder, so an explicit null is accepted and still sets the bit.
            localObject2 = localCompositeDecoder.decodeNullableSerializableElement(localDesc,
                2,
                StringSerializer as DeserializationStrategy<Any?>,
                localObject2)
            localBitMask = localBitMask or 4
            localObject3 = localCompositeDecoder.decodeNullableSerializableElement(localDesc,
                3,
                StringSerializer as DeserializationStrategy<Any?>,
                localObject3)
            localBitMask = localBitMask or 8
            localObject4 = localCompositeDecoder.decodeNullableSerializableElement(localDesc,
                4,
                BiPlaceOutlineSerializer as DeserializationStrategy<Any?>,
                localObject4)
            localBitMask = localBitMask or 16
            // readableSources is the one required element that is not a plain string. Its
            // deserializer comes from index 5 of the model class's table, and the cast back to
            // List<String> happens at construction.
            localObject5 = localCompositeDecoder.decodeSerializableElement(localDesc,
                5,
                BiNodeOutline.childSerializers().get(5).value as DeserializationStrategy<Any?>,
                localObject5)
            localBitMask = localBitMask or 32
            localObject6 = localCompositeDecoder.decodeNullableSerializableElement(localDesc,
                6,
                BiChartOutlineSerializer as DeserializationStrategy<Any?>,
                localObject6)
            localBitMask = localBitMask or 64
            // container is decoded by BiContainerOutlineSerializer, whose nodes list holds further
            // BiNodeOutline values, so a deep tree means a correspondingly deep chain of nested
            // decode calls.
            localObject7 = localCompositeDecoder.decodeNullableSerializableElement(localDesc,
                7,
                BiContainerOutlineSerializer as DeserializationStrategy<Any?>,
                localObject7)
            localBitMask = localBitMask or 128
            localObject8 = localCompositeDecoder.decodeNullableSerializableElement(localDesc,
                8,
                BiNodeStatusSerializer as DeserializationStrategy<Any?>,
                localObject8)
            localBitMask = localBitMask or 256
        } else {
            // Otherwise the format names each index in turn until DECODE_DONE. Any index outside 0
            // to 8 throws UnknownFieldException, and a repeated index passes its earlier value
            // back as previousValue and is replaced.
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
                        localObject2 = localCompositeDecoder.decodeNullableSerializableElement(localDesc,
                            2,
                            StringSerializer as DeserializationStrategy<Any?>,
                            localObject2)
                        localBitMask = localBitMask or 4
                    }
                    3 -> {
                        localObject3 = localCompositeDecoder.decodeNullableSerializableElement(localDesc,
                            3,
                            StringSerializer as DeserializationStrategy<Any?>,
                            localObject3)
                        localBitMask = localBitMask or 8
                    }
                    4 -> {
                        localObject4 = localCompositeDecoder.decodeNullableSerializableElement(localDesc,
                            4,
                            BiPlaceOutlineSerializer as DeserializationStrategy<Any?>,
                            localObject4)
                        localBitMask = localBitMask or 16
                    }
                    5 -> {
                        localObject5 = localCompositeDecoder.decodeSerializableElement(localDesc,
                            5,
                            BiNodeOutline.childSerializers().get(5).value as DeserializationStrategy<Any?>,
                            localObject5)
                        localBitMask = localBitMask or 32
                    }
                    6 -> {
                        localObject6 = localCompositeDecoder.decodeNullableSerializableElement(localDesc,
                            6,
                            BiChartOutlineSerializer as DeserializationStrategy<Any?>,
                            localObject6)
                        localBitMask = localBitMask or 64
                    }
                    7 -> {
                        localObject7 = localCompositeDecoder.decodeNullableSerializableElement(localDesc,
                            7,
                            BiContainerOutlineSerializer as DeserializationStrategy<Any?>,
                            localObject7)
                        localBitMask = localBitMask or 128
                    }
                    8 -> {
                        localObject8 = localCompositeDecoder.decodeNullableSerializableElement(localDesc,
                            8,
                            BiNodeStatusSerializer as DeserializationStrategy<Any?>,
                            localObject8)
                        localBitMask = localBitMask or 256
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed only after the last element so the format can consume the end of
        // the node object.
        localCompositeDecoder.endStructure(localDesc)
        // The arguments are the mask, the nine elements in index order and a trailing null. An
        // optional element missing from the input is null with its bit clear, whereas an explicit
        // null sets the bit, so the mask is what tells the two apart.
        return BiNodeOutline(
         localBitMask,
        localString0,
        localString1,
        localObject2 as String?,
        localObject3 as String?,
        localObject4 as BiPlaceOutline?,
        localObject5 as List<String>?,
        localObject6 as BiChartOutline?,
        localObject7 as BiContainerOutline?,
        localObject8 as BiNodeStatus?,
        null)
    }

    /**
     * Both KSerializer entry points only forward to encode and decode.
     */
    public override fun serialize(encoder: Encoder, `value`: BiNodeOutline): Unit {
        return encode(encoder, `value`)
    }

    public override fun deserialize(decoder: Decoder): BiNodeOutline {
        return decode(decoder)
    }

    /**
     * The order matches the descriptor. Each optional element is wrapped with nullable to match
     * its nullable decoding, while id, kind and readableSources stay non-nullable.
     */
    public override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer,
        StringSerializer,
        StringSerializer.nullable,
        StringSerializer.nullable,
        BiPlaceOutlineSerializer.nullable,
        BiNodeOutline.childSerializers().get(5).value,
        BiChartOutlineSerializer.nullable,
        BiContainerOutlineSerializer.nullable,
        BiNodeStatusSerializer.nullable)
    }
}

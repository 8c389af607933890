/*
 * Converts BiChartOutline objects to and from kotlinx.serialization formats as a two-element
 * structure: an optional type string at index 0 and a required columns list at index 1. Writing
 * goes through BiChartOutline.writeSelf. Reading fills both values and a bit mask of what arrived,
 * either by an in-order read or by an index-driven loop, then builds the object. The columns
 * element and its child serializer both come from entry 1 of
 * BiChartOutline.lazyChildSerializers().
 */
package unnamed

import com.alravia.dbschema.dashboard.outline.BiChartColumnOutline
import com.alravia.dbschema.dashboard.outline.BiChartOutline
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object BiChartOutlineSerializer : GeneratedSerializer<BiChartOutline> {
    /**
     * The descriptor is tied to this object so it can ask childSerializers for element
     * descriptors; type is marked optional and columns required.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
                "com.alravia.dbschema.dashboard.outline.BiChartOutline",
                BiChartOutlineSerializer,
                2,
            )
            .apply {
                addElement("type", isOptional = true)
                addElement("columns", isOptional = false)
                pushClassAnnotation(AI_TOOL_MODEL())
            }

    override fun serialize(encoder: Encoder, value: BiChartOutline) {
        val composite = encoder.beginStructure(descriptor)
        BiChartOutline.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): BiChartOutline {
        var columns: List<BiChartColumnOutline>? = null
        var type: String? = null
        // bit mask of the elements that were read
        var seen2: Int = 0
        // Entry 1 supplies the columns deserializer through its value, read by a cast to a list
        // deserializer; entry 0 is not used because type reads with String.serializer() directly.
        val lazySerializers = BiChartOutline.lazyChildSerializers()
        val composite = decoder.beginStructure(descriptor)
        // When the decoder promises declared order, both elements are read once and the mask ends
        // as 0b11, which is 3.
        if (composite.decodeSequentially()) {
            type =
                composite.decodeNullableSerializableElement(
                    descriptor,
                    0,
                    String.serializer(),
                    type,
                )
            seen2 = seen2 or 0b1
            columns =
                composite.decodeSerializableElement(
                    descriptor,
                    1,
                    lazySerializers[1].value as DeserializationStrategy<List<BiChartColumnOutline>>,
                    columns,
                )
            seen2 = seen2 or 0b10
        } else {
            var seenLocal = seen2
            var typeLocal: String? = type
            var columnsLocal = columns
            var flag = true
            while (flag) {
                // Input holding only columns leaves type null and the mask at 0b10, which is 2;
                // any index other than 0, 1 or DECODE_DONE throws UnknownFieldException.
                when (val element = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> flag = false
                    0 -> {
                        typeLocal =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                0,
                                String.serializer(),
                                typeLocal,
                            )
                        seenLocal = seenLocal or 0b1
                    }
                    1 -> {
                        columnsLocal =
                            composite.decodeSerializableElement(
                                descriptor,
                                1,
                                lazySerializers[1].value as DeserializationStrategy<List<BiChartColumnOutline>>,
                                columnsLocal,
                            )
                        seenLocal = seenLocal or 0b10
                    }
                    else -> throw UnknownFieldException(element)
                }
            }
            type = typeLocal
            seen2 = seenLocal
            columns = columnsLocal
        }
        composite.endStructure(descriptor)
        // The mask, both values and a trailing null go to the constructor, and columns is still
        // null if the input never supplied it.
        return BiChartOutline(seen2, type, columns, null)
    }

    /**
     * Entry order matches the descriptor, and entry 1 is the same lazy serializer that deserialize
     * uses for columns, so describing and reading columns agree.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = BiChartOutline.lazyChildSerializers()
        return arrayOf<KSerializer<*>>(String.serializer().nullable, lazySerializers[1].value)
    }
}

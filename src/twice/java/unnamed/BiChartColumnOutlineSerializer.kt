/*
 * Converts BiChartColumnOutline objects to and from kotlinx.serialization formats as a structure
 * of fourteen named elements, from slot at index 0 to inTooltip at index 13. The descriptor fixes
 * each element's name, index and optionality, and deserialize, childSerializers and the bit mask
 * all rely on those same indices. Writing is handed to BiChartColumnOutline.writeSelf. Reading
 * collects each element into a variable, records the indices that arrived in a bit mask, and
 * passes the mask and values to the constructor, either by an in-order read of every element or by
 * a loop driven by the indices the input reports.
 */
package unnamed

import com.alravia.dbschema.dashboard.outline.BiChartColumnOutline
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
object BiChartColumnOutlineSerializer : GeneratedSerializer<BiChartColumnOutline> {
    /**
     * Describes the structure under the fully qualified class name with 14 elements, a count that
     * must match the addElement calls below. Passing this object as the owning serializer lets the
     * descriptor fetch element descriptors from childSerializers by index.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
                "com.alravia.dbschema.dashboard.outline.BiChartColumnOutline",
                BiChartColumnOutlineSerializer,
                14,
            )
            .apply {
                // Each addElement takes the next index in call order, so slot is 0, field is 1 and
                // so on up to inTooltip at 13; reordering these lines shifts every index used in
                // deserialize and childSerializers. isOptional marks whether input may leave the
                // element out, and only slot, showValues and inTooltip are marked required here.
                addElement("slot", isOptional = false)
                addElement("field", isOptional = true)
                addElement("type", isOptional = true)
                addElement("timeUnit", isOptional = true)
                addElement("sort", isOptional = true)
                addElement("aggregate", isOptional = true)
                addElement("format", isOptional = true)
                addElement("label", isOptional = true)
                addElement("color", isOptional = true)
                addElement("lineStyle", isOptional = true)
                addElement("markers", isOptional = true)
                addElement("axis", isOptional = true)
                addElement("showValues", isOptional = false)
                addElement("inTooltip", isOptional = false)
                // Attaches an AI_TOOL_MODEL instance as a class-level annotation, visible to
                // anything that reads this descriptor's annotations.
                pushClassAnnotation(AI_TOOL_MODEL())
            }

    /**
     * Opens a composite for this descriptor, lets BiChartColumnOutline.writeSelf write the
     * elements into it, then closes it; the begin and end calls must wrap the element writes in
     * that order.
     */
    override fun serialize(encoder: Encoder, value: BiChartColumnOutline) {
        val composite = encoder.beginStructure(descriptor)
        BiChartColumnOutline.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    /**
     * Every element starts at a default: null for the nullable strings and markers, false for
     * showValues and inTooltip. An element absent from the input keeps that default and leaves its
     * bit clear in seen2.
     */
    override fun deserialize(decoder: Decoder): BiChartColumnOutline {
        var field: String? = null
        var type: String? = null
        var timeUnit: String? = null
        var format: String? = null
        var label: String? = null
        var sort: String? = null
        var aggregate: String? = null
        // bit mask of the elements that were read
        var seen2: Int = 0
        var slot: String? = null
        var lineStyle: String? = null
        var showValues: Boolean = false
        var markers: Boolean? = null
        var inTooltip: Boolean = false
        var color: String? = null
        var axis: String? = null
        // All element reads must happen between this beginStructure and the endStructure below.
        val composite = decoder.beginStructure(descriptor)
        // A decoder returns true here only when it will supply every element in declared order, so
        // each one is read once by its index without asking which comes next.
        if (composite.decodeSequentially()) {
            slot = composite.decodeStringElement(descriptor, 0)
            // Bit i marks element i, so after this branch all fourteen bits are set, giving
            // 0b11111111111111, which is 16383.
            seen2 = seen2 or 0b1
            // The current value is passed as the previous value, which a format may use when an
            // element is decoded again; on this path it is always the initial null.
            field =
                composite.decodeNullableSerializableElement(
                    descriptor,
                    1,
                    String.serializer(),
                    field,
                )
            seen2 = seen2 or 0b10
            type =
                composite.decodeNullableSerializableElement(
                    descriptor,
                    2,
                    String.serializer(),
                    type,
                )
            seen2 = seen2 or 0b100
            timeUnit =
                composite.decodeNullableSerializableElement(
                    descriptor,
                    3,
                    String.serializer(),
                    timeUnit,
                )
            seen2 = seen2 or 0b1000
            sort =
                composite.decodeNullableSerializableElement(
                    descriptor,
                    4,
                    String.serializer(),
                    sort,
                )
            seen2 = seen2 or 0b10000
            aggregate =
                composite.decodeNullableSerializableElement(
                    descriptor,
                    5,
                    String.serializer(),
                    aggregate,
                )
            seen2 = seen2 or 0b100000
            format =
                composite.decodeNullableSerializableElement(
                    descriptor,
                    6,
                    String.serializer(),
                    format,
                )
            seen2 = seen2 or 0b1000000
            label =
                composite.decodeNullableSerializableElement(
                    descriptor,
                    7,
                    String.serializer(),
                    label,
                )
            seen2 = seen2 or 0b10000000
            color =
                composite.decodeNullableSerializableElement(
                    descriptor,
                    8,
                    String.serializer(),
                    color,
                )
            seen2 = seen2 or 0b100000000
            lineStyle =
                composite.decodeNullableSerializableElement(
                    descriptor,
                    9,
                    String.serializer(),
                    lineStyle,
                )
            seen2 = seen2 or 0b1000000000
            markers =
                composite.decodeNullableSerializableElement(
                    descriptor,
                    10,
                    Boolean.serializer(),
                    markers,
                )
            seen2 = seen2 or 0b10000000000
            axis =
                composite.decodeNullableSerializableElement(
                    descriptor,
                    11,
                    String.serializer(),
                    axis,
                )
            seen2 = seen2 or 0b100000000000
            // showValues and inTooltip are plain booleans, so they use decodeBooleanElement rather
            // than a nullable read.
            showValues = composite.decodeBooleanElement(descriptor, 12)
            seen2 = seen2 or 0b1000000000000
            inTooltip = composite.decodeBooleanElement(descriptor, 13)
            seen2 = seen2 or 0b10000000000000
        } else {
            // The loop works on copies that start from the same values and are written back after
            // DECODE_DONE, so both branches leave their results in the variables used to build the
            // object.
            var seenLocal = seen2
            var slotLocal: String? = slot
            var fieldLocal: String? = field
            var typeLocal: String? = type
            var timeUnitLocal: String? = timeUnit
            var sortLocal: String? = sort
            var aggregateLocal: String? = aggregate
            var formatLocal: String? = format
            var labelLocal: String? = label
            var colorLocal: String? = color
            var lineStyleLocal: String? = lineStyle
            var markersLocal: Boolean? = markers
            var axisLocal: String? = axis
            var showValuesLocal: Boolean = showValues
            var inTooltipLocal: Boolean = inTooltip
            // Loops until the decoder reports DECODE_DONE; elements may arrive in any order and
            // any subset may be present.
            var flag = true
            while (flag) {
                // Each reported index selects the matching element, and a repeated index replaces
                // the earlier value and sets the same bit again. For input holding only slot and
                // label, the mask ends as 0b1 | 0b10000000 = 0b10000001, which is 129.
                when (val element = composite.decodeElementIndex(descriptor)) {
                    // Only DECODE_DONE ends the loop; every other returned value must be a known
                    // element index.
                    CompositeDecoder.DECODE_DONE -> flag = false
                    // slot is a non-null string, so it is read with decodeStringElement directly.
                    0 -> {
                        slotLocal = composite.decodeStringElement(descriptor, 0)
                        seenLocal = seenLocal or 0b1
                    }
                    1 -> {
                        fieldLocal =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                1,
                                String.serializer(),
                                fieldLocal,
                            )
                        seenLocal = seenLocal or 0b10
                    }
                    2 -> {
                        typeLocal =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                2,
                                String.serializer(),
                                typeLocal,
                            )
                        seenLocal = seenLocal or 0b100
                    }
                    3 -> {
                        timeUnitLocal =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                3,
                                String.serializer(),
                                timeUnitLocal,
                            )
                        seenLocal = seenLocal or 0b1000
                    }
                    4 -> {
                        sortLocal =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                4,
                                String.serializer(),
                                sortLocal,
                            )
                        seenLocal = seenLocal or 0b10000
                    }
                    5 -> {
                        aggregateLocal =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                5,
                                String.serializer(),
                                aggregateLocal,
                            )
                        seenLocal = seenLocal or 0b100000
                    }
                    6 -> {
                        formatLocal =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                6,
                                String.serializer(),
                                formatLocal,
                            )
                        seenLocal = seenLocal or 0b1000000
                    }
                    7 -> {
                        labelLocal =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                7,
                                String.serializer(),
                                labelLocal,
                            )
                        seenLocal = seenLocal or 0b10000000
                    }
                    8 -> {
                        colorLocal =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                8,
                                String.serializer(),
                                colorLocal,
                            )
                        seenLocal = seenLocal or 0b100000000
                    }
                    9 -> {
                        lineStyleLocal =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                9,
                                String.serializer(),
                                lineStyleLocal,
                            )
                        seenLocal = seenLocal or 0b1000000000
                    }
                    // markers is the only nullable Boolean element, so it uses the nullable read
                    // with the Boolean serializer.
                    10 -> {
                        markersLocal =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                10,
                                Boolean.serializer(),
                                markersLocal,
                            )
                        seenLocal = seenLocal or 0b10000000000
                    }
                    11 -> {
                        axisLocal =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                11,
                                String.serializer(),
                                axisLocal,
                            )
                        seenLocal = seenLocal or 0b100000000000
                    }
                    12 -> {
                        showValuesLocal = composite.decodeBooleanElement(descriptor, 12)
                        seenLocal = seenLocal or 0b1000000000000
                    }
                    // inTooltip is the last declared index; any returned value outside 0 to 13
                    // other than DECODE_DONE reaches the else branch and throws
                    // UnknownFieldException with that value.
                    13 -> {
                        inTooltipLocal = composite.decodeBooleanElement(descriptor, 13)
                        seenLocal = seenLocal or 0b10000000000000
                    }
                    else -> throw UnknownFieldException(element)
                }
            }
            // Copying the loop results back lets the constructor call below read the same
            // variables on both paths.
            slot = slotLocal
            seen2 = seenLocal
            field = fieldLocal
            type = typeLocal
            timeUnit = timeUnitLocal
            sort = sortLocal
            aggregate = aggregateLocal
            format = formatLocal
            label = labelLocal
            color = colorLocal
            lineStyle = lineStyleLocal
            markers = markersLocal
            axis = axisLocal
            showValues = showValuesLocal
            inTooltip = inTooltipLocal
        }
        // The structure is closed only after every element has been consumed, matching the
        // beginStructure above.
        composite.endStructure(descriptor)
        // The constructor receives the seen mask first, then the fourteen values in descriptor
        // order, then null as the last argument.
        return BiChartColumnOutline(
            seen2,
            slot,
            field,
            type,
            timeUnit,
            sort,
            aggregate,
            format,
            label,
            color,
            lineStyle,
            markers,
            axis,
            showValues,
            inTooltip,
            null,
        )
    }

    /**
     * Returns one serializer per element in descriptor index order: plain String for slot,
     * nullable String for indices 1 to 9 and 11, nullable Boolean for markers at 10, and plain
     * Boolean for showValues and inTooltip. Entry i must match element i, because the descriptor
     * takes element descriptors from this array.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Boolean.serializer().nullable,
            String.serializer().nullable,
            Boolean.serializer(),
            Boolean.serializer(),
        )
    }
}

/*
 * A kotlinx.serialization serializer for ExplainPlan, which has three elements: dataNotice, plan
 * and truncated. The descriptor documents plan and truncated for the tool schema. serialize wraps
 * ExplainPlan.writeSelf in a structure. deserialize reads the elements and passes the mask of
 * elements read, together with the values, to the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.read.ExplainPlan
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object ExplainPlanSerializer : GeneratedSerializer<ExplainPlan> {
    /**
     * The count of 3 must equal the number of addElement calls. Each ToolDescriptionAnnotation
     * attaches to the element added just before it. Only dataNotice is optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.database.read.ExplainPlan", this, 3).apply {
        addElement("dataNotice", true)
        addElement("plan", false)
        pushAnnotation(ToolDescriptionAnnotation("One line per row of the plan; a row of several values is tab-separated, under a header line"))
        addElement("truncated", false)
        pushAnnotation(ToolDescriptionAnnotation("Whether the plan was cut short to fit the size caps"))
        pushClassAnnotation(ToolClassAnnotation())
    }

    override fun serialize(encoder: Encoder, value: ExplainPlan) {
        val we: CompositeEncoder = encoder.beginStructure(descriptor)
        ExplainPlan.writeSelf(value, we, descriptor)
        we.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ExplainPlan {
        val we: CompositeDecoder = decoder.beginStructure(descriptor)
        // bit mask of the elements read, for defaults and missing-field checks
        var seen = 0
        var dataNotice: String? = null
        var plan: String? = null
        // truncated starts as false and only counts as read when bit 4 is set in seen.
        var truncated: Boolean = false
        // Sequential mode reads indices 0, 1 and 2 in declaration order.
        if (we.decodeSequentially()) {
            dataNotice = we.decodeStringElement(descriptor, 0)
            seen = seen or 1
            plan = we.decodeStringElement(descriptor, 1)
            seen = seen or 2
            truncated = we.decodeBooleanElement(descriptor, 2)
            seen = seen or 4
        } else {
            var flag = true
            while (flag) {
                // Elements may come in any order. An index other than 0, 1 or 2 throws
                // UnknownFieldException.
                when (val i = we.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> flag = false
                    0 -> {
                        dataNotice = we.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        plan = we.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        truncated = we.decodeBooleanElement(descriptor, 2)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        we.endStructure(descriptor)
        // Example: input with plan and truncated = true but no dataNotice gives seen = 2 or 4 = 6,
        // and dataNotice stays null.
        val explainPlan = ExplainPlan(seen, dataNotice, plan, truncated, null)
        return explainPlan
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The serializers are listed in descriptor index order, and all three are non-nullable.
        return arrayOf(String.serializer(), String.serializer(), Boolean.serializer())
    }
}

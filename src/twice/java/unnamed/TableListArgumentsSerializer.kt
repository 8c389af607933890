/*
 * Converts TableListArguments to and from any kotlinx.serialization format. The descriptor fixes
 * four elements: projectId and schema are required, while offset and limit are optional. serialize
 * hands field writing to the model's write$Self between beginStructure and endStructure.
 * deserialize records each field it reads in a bit mask and gives that mask to the model's
 * constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.TableListArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object TableListArgumentsSerializer : GeneratedSerializer<TableListArguments> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.TableListArguments", this, 4).also {
        it.addElement("projectId", false)
        it.pushAnnotation(ToolDescriptionAnnotation8(value = "The project's id from project_list_open"))
        it.addElement("schema", false)
        it.pushAnnotation(ToolDescriptionAnnotation8(value = "Name, or catalog.name where two catalogs hold the name"))
        // pushAnnotation attaches to the most recently added element, so offset carries no
        // description and the one below belongs to limit.
        it.addElement("offset", true)
        it.addElement("limit", true)
        it.pushAnnotation(ToolDescriptionAnnotation8(value = "Max tables; capped at 500"))
        it.pushClassAnnotation(AiToolModelMarkerDune())
    }

    /**
     * The order must match the descriptor indices: 0 projectId, 1 schema, 2 offset, 3 limit.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer, StringSerializer, IntSerializer, IntSerializer
        )
    }

    override fun serialize(encoder: Encoder, value: TableListArguments) {
        val serialDesc: SerialDescriptor = descriptor
        val output: CompositeEncoder = encoder.beginStructure(serialDesc)
        TableListArguments.`write$Self`(value, output, serialDesc)
        output.endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): TableListArguments {
        // Bit 1 is projectId, 2 is schema, 4 is offset and 8 is limit. Input holding only
        // projectId and schema leaves 1 or 2 = 3.
        var seenBits1 = 0
        val serialDesc: SerialDescriptor = descriptor
        val input: CompositeDecoder = decoder.beginStructure(serialDesc)
        var projectId: String? = null
        var schema: String? = null
        // Zero is only a placeholder; it counts only when bit 4 or 8 is set.
        var offset: Int = 0
        var limit: Int = 0
        var done = true
        // A sequential decoder supplies every element in index order, so all four are read without
        // an index lookup and the mask ends at 15.
        if (input.decodeSequentially()) {
            projectId = input.decodeStringElement(serialDesc, 0)
            seenBits1 = seenBits1 or 1
            schema = input.decodeStringElement(serialDesc, 1)
            seenBits1 = seenBits1 or 2
            offset = input.decodeIntElement(serialDesc, 2)
            seenBits1 = seenBits1 or 4
            limit = input.decodeIntElement(serialDesc, 3)
            seenBits1 = seenBits1 or 8
        } else {
            // Fields may arrive in any order or be missing; -1 ends the loop, and any index
            // outside 0..3 throws UnknownFieldException.
            while (done) {
                when (val index1: Int = input.decodeElementIndex(serialDesc)) {
                    -1 -> done = false
                    0 -> {
                        projectId = input.decodeStringElement(serialDesc, 0)
                        seenBits1 = seenBits1 or 1
                    }
                    1 -> {
                        schema = input.decodeStringElement(serialDesc, 1)
                        seenBits1 = seenBits1 or 2
                    }
                    2 -> {
                        offset = input.decodeIntElement(serialDesc, 2)
                        seenBits1 = seenBits1 or 4
                    }
                    3 -> {
                        limit = input.decodeIntElement(serialDesc, 3)
                        seenBits1 = seenBits1 or 8
                    }
                    else -> throw UnknownFieldException(index1)
                }
            }
        }
        // endStructure must come after the last element read so the decoder can close the object.
        input.endStructure(serialDesc)
        // The seen bits let the model class apply defaults and report missing fields
        return TableListArguments(seenBits1, projectId, schema, offset, limit, null)
    }
}

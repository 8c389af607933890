/*
 * Converts TableMoveArguments to and from kotlinx.serialization formats as four string elements:
 * projectId, schema, table and toSchema. The descriptor fixes them at indices 0 to 3 and adds a
 * description to projectId plus a class annotation. deserialize reads them in one of two ways: in
 * a fixed order when the decoder allows sequential reading, or by element index otherwise. It
 * records each element read in a bit mask, and passes the mask and values to the
 * TableMoveArguments constructor. serialize leaves the field writing to
 * TableMoveArguments.writeSelf.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableMoveArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object TableMoveArgumentsSerializer : GeneratedSerializer<TableMoveArguments> {
    override val descriptor: SerialDescriptor = run {
        // This must equal the number of addElement calls below; their order gives the indices used
        // in childSerializers and deserialize.
        val elementsCount: Int = 4
        val initializeIsStale: Boolean = false
        val serialName: String = "com.alravia.dbschema.ai.domain.tool.model.edit.table.TableMoveArguments"
        PluginGeneratedSerialDescriptor(serialName, this@TableMoveArgumentsSerializer, elementsCount).apply {
            this.addElement("projectId", initializeIsStale)
            // pushAnnotation attaches to the element added just before it, projectId here, so it
            // has to stay directly after that addElement.
            this.pushAnnotation(ToolDescriptionAnnotation7("The project's id from project_list_open"))
            this.addElement("schema", initializeIsStale)
            this.addElement("table", initializeIsStale)
            this.addElement("toSchema", initializeIsStale)
            this.pushClassAnnotation(AiToolModelImpl29())
        }
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // There is one serializer per element in descriptor index order; all four are non-null
        // strings.
        return arrayOf(StringSerializer, StringSerializer, StringSerializer, StringSerializer)
    }

    override fun deserialize(decoder: Decoder): TableMoveArguments {
        val descriptor: SerialDescriptor = this.descriptor
        var reading = true
        // Bit n of seenMask marks element n as read
        var seenMask = 0
        var projectId: String? = null
        var schema: String? = null
        var table: String? = null
        var toSchema: String? = null
        val input: CompositeDecoder = decoder.beginStructure(descriptor = descriptor)
        // Sequential mode reads every element by index without asking for the next one, so all
        // four bits end up set, giving mask 15.
        if (input.decodeSequentially()) {
            projectId = input.decodeStringElement(descriptor = descriptor, index = 0)
            seenMask = seenMask or 1
            schema = input.decodeStringElement(descriptor = descriptor, index = 1)
            seenMask = seenMask or 2
            table = input.decodeStringElement(descriptor = descriptor, index = 2)
            seenMask = seenMask or 4
            toSchema = input.decodeStringElement(descriptor = descriptor, index = 3)
            seenMask = seenMask or 8
        } else {
            while (reading) {
                // Elements may come in any order or be left out; -1 ends the loop, and any index
                // above 3 throws UnknownFieldException.
                val index: Int = input.decodeElementIndex(descriptor = descriptor)
                when (index) {
                    -1 -> reading = false

                    0 -> {
                        projectId = input.decodeStringElement(descriptor = descriptor, index = 0)
                        seenMask = seenMask or 1
                    }

                    1 -> {
                        schema = input.decodeStringElement(descriptor = descriptor, index = 1)
                        seenMask = seenMask or 2
                    }

                    2 -> {
                        table = input.decodeStringElement(descriptor = descriptor, index = 2)
                        seenMask = seenMask or 4
                    }

                    3 -> {
                        toSchema = input.decodeStringElement(descriptor = descriptor, index = 3)
                        seenMask = seenMask or 8
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }

        input.endStructure(descriptor = descriptor)
        // Elements not read stay null, and their bits stay clear. For example, the mask is 13
        // (1+4+8) when schema was absent. The trailing null is the constructor's marker argument.
        return TableMoveArguments(seenMask, projectId, schema, table, toSchema, null)
    }

    override fun serialize(encoder: Encoder, value: TableMoveArguments) {
        val descriptor: SerialDescriptor = this.descriptor
        val output: CompositeEncoder = encoder.beginStructure(descriptor = descriptor)
        // writeSelf puts the fields into output; beginStructure and endStructure must bracket it
        // in this order.
        TableMoveArguments.writeSelf(value, output, descriptor)
        output.endStructure(descriptor = descriptor)
    }
}

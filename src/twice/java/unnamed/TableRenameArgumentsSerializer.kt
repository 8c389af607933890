/*
 * Converts TableRenameArguments to and from kotlinx.serialization formats as three required
 * elements. projectId and schema are strings, and renames is a list whose serializer comes from
 * TableRenameArguments.Companion.cachedSerializers at index 2. The descriptor adds descriptions to
 * projectId and renames plus a class annotation. deserialize collects the values and a bit mask of
 * what it read, in fixed order when the decoder reads sequentially and by element index otherwise.
 * It passes both to the TableRenameArguments constructor, and serialize leaves the fields to
 * TableRenameArguments.writeSelf.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableRenameArguments
import kotlinx.serialization.DeserializationStrategy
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

public object TableRenameArgumentsSerializer : GeneratedSerializer<TableRenameArguments> {
    override val descriptor: SerialDescriptor = run {
        // There are three addElement calls, so indices run 0 to 2; adding an element needs a
        // higher count and a matching case in deserialize.
        val elementsCount: Int = 3
        val initializeIsStale: Boolean = false
        val serialName: String = "com.alravia.dbschema.ai.domain.tool.model.edit.table.TableRenameArguments"
        PluginGeneratedSerialDescriptor(serialName, this@TableRenameArgumentsSerializer, elementsCount).apply {
            this.addElement("projectId", initializeIsStale)
            // This description attaches to projectId, the element added just before it.
            this.pushAnnotation(ToolDescriptionImpl3("The project's id from project_list_open"))
            this.addElement("schema", initializeIsStale)
            this.addElement("renames", initializeIsStale)
            // This annotation belongs to renames. The limit it states is description text only,
            // and nothing in this serializer counts the list.
            this.pushAnnotation(ToolDescriptionImpl3("One or more; at most 100"))
            this.pushClassAnnotation(AiToolModelImpl30())
        }
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // renames uses the cached list serializer as it is, not wrapped as nullable, unlike the
        // lists of the move result.
        return arrayOf(
            StringSerializer,
            StringSerializer,
            TableRenameArguments.Companion.cachedSerializers[2].value
        )
    }

    override fun deserialize(decoder: Decoder): TableRenameArguments {
        val descriptor: SerialDescriptor = this.descriptor
        var reading = true
        // Bit n of seenMask marks element n as read
        var seenMask = 0
        var projectId: String? = null
        var schema: String? = null
        // This is typed as List<*> because the cached serializer, not this code, decides the
        // element type.
        var renames: List<*>? = null
        val input: CompositeDecoder = decoder.beginStructure(descriptor = descriptor)
        val cachedSerializers = TableRenameArguments.Companion.cachedSerializers
        // Sequential reading sets all three bits, giving mask 7.
        if (input.decodeSequentially()) {
            projectId = input.decodeStringElement(descriptor = descriptor, index = 0)
            seenMask = seenMask or 1
            schema = input.decodeStringElement(descriptor = descriptor, index = 1)
            seenMask = seenMask or 2
            renames = input.decodeSerializableElement(
                descriptor = descriptor,
                index = 2,
                deserializer = cachedSerializers[2].value as DeserializationStrategy<List<*>>,
                previousValue = renames
            )
            seenMask = seenMask or 4
        } else {
            while (reading) {
                // -1 ends reading, and any index above 2 throws UnknownFieldException.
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
                        // A repeated renames element hands the list decoded so far to the
                        // deserializer as previousValue.
                        renames = input.decodeSerializableElement(
                            descriptor = descriptor,
                            index = 2,
                            deserializer = cachedSerializers[2].value as DeserializationStrategy<List<*>>,
                            previousValue = renames
                        )
                        seenMask = seenMask or 4
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }

        input.endStructure(descriptor = descriptor)
        // A missing element stays null with its bit clear; for example, the mask is 5 without
        // schema. The trailing null is the constructor's marker argument.
        return TableRenameArguments(seenMask, projectId, schema, renames, null)
    }

    override fun serialize(encoder: Encoder, value: TableRenameArguments) {
        val descriptor: SerialDescriptor = this.descriptor
        val output: CompositeEncoder = encoder.beginStructure(descriptor = descriptor)
        // writeSelf writes the three fields into output between beginStructure and endStructure.
        TableRenameArguments.writeSelf(value, output, descriptor)
        output.endStructure(descriptor = descriptor)
    }
}

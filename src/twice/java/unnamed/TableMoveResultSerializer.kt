/*
 * Converts TableMoveResult to and from kotlinx.serialization formats as six elements: dataNotice,
 * table, diagrams, namesNotKept, warning and note. All but table are marked optional in the
 * descriptor, and table, diagrams and namesNotKept carry descriptions. The two lists use
 * serializers from TableMoveResult.Companion.cachedSerializers at indices 2 and 3, made nullable,
 * while warning and note use the nullable string serializer. deserialize gathers local values and
 * a bit mask of elements read, then hands both to the TableMoveResult constructor. serialize
 * leaves field writing to TableMoveResult.writeSelf.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableMoveResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object TableMoveResultSerializer : GeneratedSerializer<TableMoveResult> {
    override val descriptor: SerialDescriptor = run {
        // Six addElement calls follow; their order fixes indices 0 to 5, which childSerializers
        // and both decoding paths rely on.
        val elementsCount: Int = 6
        val initializeIsStale: Boolean = false
        val serialName: String = "com.alravia.dbschema.ai.domain.tool.model.edit.table.TableMoveResult"
        PluginGeneratedSerialDescriptor(serialName, this@TableMoveResultSerializer, elementsCount).apply {
            // The true argument marks an element optional, so input may omit it; only table gets
            // initializeIsStale, false, and is required.
            this.addElement("dataNotice", true)
            this.addElement("table", initializeIsStale)
            // Each pushAnnotation applies to the element added just before it: table, diagrams and
            // namesNotKept in turn.
            this.pushAnnotation(ToolDescriptionAnnotation7("The moved table, as schema.table"))
            this.addElement("diagrams", true)
            this.pushAnnotation(ToolDescriptionAnnotation7("The diagrams that show the moved table, where the old one sat"))
            this.addElement("namesNotKept", true)
            this.pushAnnotation(ToolDescriptionAnnotation7("The names that another object of the new schema holds, so the moved one got another"))
            this.addElement("warning", true)
            this.addElement("note", true)
            this.pushClassAnnotation(AiToolModelImpl29())
        }
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Entries 2 and 3 of the cached serializers line up with diagrams and namesNotKept; the
        // array order must match the descriptor.
        val cachedSerializers = TableMoveResult.Companion.cachedSerializers
        return arrayOf(
            StringSerializer,
            StringSerializer,
            (cachedSerializers[2].value as KSerializer<Any>).nullable,
            (cachedSerializers[3].value as KSerializer<Any>).nullable,
            StringSerializer.nullable,
            StringSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): TableMoveResult {
        val descriptor: SerialDescriptor = this.descriptor
        var reading = true
        // Bit n of seenMask marks element n as read
        var seenMask = 0
        // dataNotice is read with decodeStringElement, so a present value is a string; it stays
        // null only when the element is absent.
        var dataNotice: String? = null
        var table: String? = null
        var diagrams: List<String>? = null
        var namesNotKept: List<String>? = null
        var warning: String? = null
        var note: String? = null
        val input: CompositeDecoder = decoder.beginStructure(descriptor = descriptor)
        val cachedSerializers = TableMoveResult.Companion.cachedSerializers
        // In sequential mode all six elements are read in index order, and the mask becomes 63.
        if (input.decodeSequentially()) {
            dataNotice = input.decodeStringElement(descriptor = descriptor, index = 0)
            seenMask = seenMask or 1
            table = input.decodeStringElement(descriptor = descriptor, index = 1)
            seenMask = seenMask or 2
            // The nullable decoder takes either a list or an explicit null. previousValue is still
            // null here because each element is read once in this mode.
            diagrams = input.decodeNullableSerializableElement(
                descriptor = descriptor,
                index = 2,
                deserializer = cachedSerializers[2].value as DeserializationStrategy<List<String>>,
                previousValue = diagrams
            )
            seenMask = seenMask or 4
            namesNotKept = input.decodeNullableSerializableElement(
                descriptor = descriptor,
                index = 3,
                deserializer = cachedSerializers[3].value as DeserializationStrategy<List<String>>,
                previousValue = namesNotKept
            )
            seenMask = seenMask or 8
            warning = input.decodeNullableSerializableElement(descriptor = descriptor, index = 4, deserializer = StringSerializer, previousValue = warning)
            seenMask = seenMask or 16
            note = input.decodeNullableSerializableElement(descriptor = descriptor, index = 5, deserializer = StringSerializer, previousValue = note)
            seenMask = seenMask or 32
        } else {
            while (reading) {
                // Indices arrive in whatever order the input has; -1 ends reading, and indices
                // above 5 throw UnknownFieldException.
                val index: Int = input.decodeElementIndex(descriptor = descriptor)
                when (index) {
                    -1 -> reading = false

                    0 -> {
                        dataNotice = input.decodeStringElement(descriptor = descriptor, index = 0)
                        seenMask = seenMask or 1
                    }

                    1 -> {
                        table = input.decodeStringElement(descriptor = descriptor, index = 1)
                        seenMask = seenMask or 2
                    }

                    2 -> {
                        // If diagrams occurs more than once, the list decoded so far is passed as
                        // previousValue to the list deserializer.
                        diagrams = input.decodeNullableSerializableElement(
                            descriptor = descriptor,
                            index = 2,
                            deserializer = cachedSerializers[2].value as DeserializationStrategy<List<String>>,
                            previousValue = diagrams
                        )
                        seenMask = seenMask or 4
                    }

                    3 -> {
                        namesNotKept = input.decodeNullableSerializableElement(
                            descriptor = descriptor,
                            index = 3,
                            deserializer = cachedSerializers[3].value as DeserializationStrategy<List<String>>,
                            previousValue = namesNotKept
                        )
                        seenMask = seenMask or 8
                    }

                    4 -> {
                        // warning and note read an explicit null the same way as an absent
                        // element, except that their mask bit is still set.
                        warning = input.decodeNullableSerializableElement(descriptor = descriptor, index = 4, deserializer = StringSerializer, previousValue = warning)
                        seenMask = seenMask or 16
                    }

                    5 -> {
                        note = input.decodeNullableSerializableElement(descriptor = descriptor, index = 5, deserializer = StringSerializer, previousValue = note)
                        seenMask = seenMask or 32
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }

        input.endStructure(descriptor = descriptor)
        // Unread elements stay null with their bits clear. For example, mask 3 means only
        // dataNotice and table were present. The trailing null is the constructor's marker
        // argument.
        return TableMoveResult(seenMask, dataNotice, table, diagrams, namesNotKept, warning, note, null)
    }

    override fun serialize(encoder: Encoder, value: TableMoveResult) {
        val descriptor: SerialDescriptor = this.descriptor
        val output: CompositeEncoder = encoder.beginStructure(descriptor = descriptor)
        // writeSelf writes the fields into output, between the beginStructure and endStructure
        // calls it needs around it.
        TableMoveResult.writeSelf(value, output, descriptor)
        output.endStructure(descriptor = descriptor)
    }
}

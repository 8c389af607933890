/*
 * Converts OutgoingForeignKey values to and from any kotlinx.serialization format through one
 * descriptor of 11 indexed elements. serialize hands off to writeKey, which opens a structure,
 * lets OutgoingForeignKey.write emit the elements and then closes it. deserialize hands off to
 * readKey, which reads elements into locals, records each one seen in a bit mask and passes the
 * mask and values to the OutgoingForeignKey constructor. The element indices in the descriptor, in
 * readKey and in childSerializers must stay in the same order, since each index selects both a
 * name and a serializer. Only name, columns and target are required elements.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.OutgoingForeignKey
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object OutgoingForeignKeySerializer : GeneratedSerializer<OutgoingForeignKey> {
    /**
     * The second argument of addElement marks the element as optional. Each pushAnnotation
     * attaches to the element added just before it, so "From a column..." describes columns and
     * "As schema.table" describes target, and every element except name carries exactly one
     * description.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.OutgoingForeignKey", this, 11).apply {
        addElement("name", false)
        addElement("columns", false)
        pushAnnotation(ArgumentDescriptionAnnotation("From a column of this table to a column of the target"))
        addElement("target", false)
        pushAnnotation(ArgumentDescriptionAnnotation("As schema.table"))
        addElement("deleteAction", true)
        pushAnnotation(ArgumentDescriptionAnnotation("Absent for no action"))
        addElement("updateAction", true)
        pushAnnotation(ArgumentDescriptionAnnotation("Absent for no action"))
        addElement("virtual", true)
        pushAnnotation(ArgumentDescriptionAnnotation("True for a foreign key that the model holds and the database does not; absent where false"))
        addElement("relationType", true)
        pushAnnotation(ArgumentDescriptionAnnotation("Logical design only"))
        addElement("cardinality", true)
        pushAnnotation(ArgumentDescriptionAnnotation("Logical design only"))
        addElement("logicalMandatory", true)
        pushAnnotation(ArgumentDescriptionAnnotation("Logical design only"))
        addElement("rangeFrom", true)
        pushAnnotation(ArgumentDescriptionAnnotation("Logical design with a Range cardinality only"))
        addElement("rangeTo", true)
        pushAnnotation(ArgumentDescriptionAnnotation("Logical design with a Range cardinality only"))
        // Attached to the descriptor as a whole rather than to rangeTo.
        pushClassAnnotation(AiToolModelMarkerGrove())
    }

    /**
     * Element writing is left to OutgoingForeignKey.write, and endStructure must follow it so the
     * format can close the structure opened here.
     */
    fun writeKey(encoder: Encoder, value: OutgoingForeignKey) {
        val serialDesc = descriptor
        val composite = encoder.beginStructure(serialDesc)
        OutgoingForeignKey.write(value, composite, serialDesc)
        composite.endStructure(serialDesc)
    }

    /**
     * Works in one of two modes chosen by the format and fills the same locals in both. Any
     * element that is never read keeps its null start value and leaves its mask bit clear.
     */
    fun readKey(decoder: Decoder): OutgoingForeignKey {
        val serialDesc = descriptor
        var isRead = true
        // Bit i is set once element i has been read
        var mask = 0
        var name: String? = null
        var columns: List<String>? = null
        var target: String? = null
        var deleteAction: String? = null
        var updateAction: String? = null
        var virtual: Boolean? = null
        var relationType: String? = null
        var cardinality: String? = null
        var logicalMandatory: Boolean? = null
        var rangeFrom: Int? = null
        var rangeTo: Int? = null
        val composite = decoder.beginStructure(serialDesc)
        // Looked up once and used only for columns, whose serializer comes lazily from
        // OutgoingForeignKey rather than from the builtins.
        val childSerializers = OutgoingForeignKey.getChildSerializers()
        // When the format decodes sequentially, all 11 elements arrive once in index order with no
        // index lookup. The mask then ends as 2047, the sum of bits 1 through 1024.
        if (composite.decodeSequentially()) {
            name = composite.decodeStringElement(serialDesc, 0)
            mask = mask or 1
            // columns is decoded as non-nullable, unlike elements 3 to 10, and the current local
            // is passed in as the previous value.
            columns = composite.decodeSerializableElement(serialDesc, 1, childSerializers[1].value as DeserializationStrategy<List<String>?>, columns)
            mask = mask or 2
            target = composite.decodeStringElement(serialDesc, 2)
            mask = mask or 4
            // Optional elements use the nullable decoder, so an explicit null in the input is
            // accepted: the value stays null and its bit is still set.
            deleteAction = composite.decodeNullableSerializableElement(serialDesc, 3, String.serializer(), deleteAction)
            mask = mask or 8
            updateAction = composite.decodeNullableSerializableElement(serialDesc, 4, String.serializer(), updateAction)
            mask = mask or 16
            virtual = composite.decodeNullableSerializableElement(serialDesc, 5, Boolean.serializer(), virtual)
            mask = mask or 32
            relationType = composite.decodeNullableSerializableElement(serialDesc, 6, String.serializer(), relationType)
            mask = mask or 64
            cardinality = composite.decodeNullableSerializableElement(serialDesc, 7, String.serializer(), cardinality)
            mask = mask or 128
            logicalMandatory = composite.decodeNullableSerializableElement(serialDesc, 8, Boolean.serializer(), logicalMandatory)
            mask = mask or 256
            rangeFrom = composite.decodeNullableSerializableElement(serialDesc, 9, Int.serializer(), rangeFrom)
            mask = mask or 512
            rangeTo = composite.decodeNullableSerializableElement(serialDesc, 10, Int.serializer(), rangeTo)
            mask = mask or 1024
        } else {
            // Otherwise the format reports indices in whatever order the input holds them, and the
            // loop ends when decodeElementIndex returns -1. A repeated index overwrites the
            // earlier value, and its bit simply stays set.
            while (isRead) {
                val elementIndex = composite.decodeElementIndex(serialDesc)
                // Any index other than -1 and 0 to 10 throws UnknownFieldException. For input
                // holding only name, columns and target, the mask ends as 1 or 2 or 4 = 7.
                when (elementIndex) {
                    -1 -> isRead = false
                    0 -> {
                        name = composite.decodeStringElement(serialDesc, 0)
                        mask = mask or 1
                    }
                    1 -> {
                        columns = composite.decodeSerializableElement(serialDesc, 1, childSerializers[1].value as DeserializationStrategy<List<String>?>, columns)
                        mask = mask or 2
                    }
                    2 -> {
                        target = composite.decodeStringElement(serialDesc, 2)
                        mask = mask or 4
                    }
                    3 -> {
                        deleteAction = composite.decodeNullableSerializableElement(serialDesc, 3, String.serializer(), deleteAction)
                        mask = mask or 8
                    }
                    4 -> {
                        updateAction = composite.decodeNullableSerializableElement(serialDesc, 4, String.serializer(), updateAction)
                        mask = mask or 16
                    }
                    5 -> {
                        virtual = composite.decodeNullableSerializableElement(serialDesc, 5, Boolean.serializer(), virtual)
                        mask = mask or 32
                    }
                    6 -> {
                        relationType = composite.decodeNullableSerializableElement(serialDesc, 6, String.serializer(), relationType)
                        mask = mask or 64
                    }
                    7 -> {
                        cardinality = composite.decodeNullableSerializableElement(serialDesc, 7, String.serializer(), cardinality)
                        mask = mask or 128
                    }
                    8 -> {
                        logicalMandatory = composite.decodeNullableSerializableElement(serialDesc, 8, Boolean.serializer(), logicalMandatory)
                        mask = mask or 256
                    }
                    9 -> {
                        rangeFrom = composite.decodeNullableSerializableElement(serialDesc, 9, Int.serializer(), rangeFrom)
                        mask = mask or 512
                    }
                    10 -> {
                        rangeTo = composite.decodeNullableSerializableElement(serialDesc, 10, Int.serializer(), rangeTo)
                        mask = mask or 1024
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        // Closed after the last element is read and before the result is built.
        composite.endStructure(serialDesc)
        // The mask goes first, so the constructor receives which of the 11 elements were present
        // alongside their values.
        return OutgoingForeignKey(mask, name, columns, target, deleteAction, updateAction, virtual, relationType, cardinality, logicalMandatory, rangeFrom, rangeTo, null)
    }

    /**
     * Returns one serializer per descriptor index, in the same order. Required strings are plain
     * and optional elements are wrapped with nullable. Index 1 is cast from the lazy entry in
     * OutgoingForeignKey to a list type.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        val childSerializers = OutgoingForeignKey.getChildSerializers()
        return arrayOf(
            String.serializer(),
            childSerializers[1].value as kotlinx.serialization.KSerializer<List<String>?>,
            String.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            Boolean.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Boolean.serializer().nullable,
            Int.serializer().nullable,
            Int.serializer().nullable
        )
    }

    /**
     * Delegates to writeKey, which does the whole encoding.
     */
    override fun serialize(encoder: Encoder, value: OutgoingForeignKey) {
        writeKey(encoder, value)
    }

    /**
     * Delegates to readKey, which does the whole decoding.
     */
    override fun deserialize(decoder: Decoder): OutgoingForeignKey {
        return readKey(decoder)
    }
}
